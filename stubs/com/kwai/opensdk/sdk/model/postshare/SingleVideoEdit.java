// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: the SingleVideoEdit post share.
package com.kwai.opensdk.sdk.model.postshare;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.postshare.plc.MiniProgramPlcBindInfo;

public class SingleVideoEdit {
    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;
        public MiniProgramPlcBindInfo mPlcBindInfo;
    }

    public static class Resp extends BaseResp {
    }
}
