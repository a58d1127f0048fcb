// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: receives the Kuaishou apps' answers.
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

public interface IKwaiAPIEventListener {
    void onRespResult(BaseResp resp);
}
