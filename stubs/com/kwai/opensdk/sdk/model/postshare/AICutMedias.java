// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: the AICutMedias post share.
package com.kwai.opensdk.sdk.model.postshare;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

public class AICutMedias {
    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;
    }

    public static class Resp extends BaseResp {
    }
}
