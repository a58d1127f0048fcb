// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: a Kuaishou app's answer.
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    public int errorCode;
    public String errorMsg;
}
