// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: the ShareMessageToBuddy social share.
package com.kwai.opensdk.sdk.model.socialshare;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

public class ShareMessageToBuddy {
    public static class Req extends BaseReq {
        public String openId;
        public String targetOpenId;
        public KwaiMediaMessage message;
    }

    public static class Resp extends BaseResp {
    }
}
