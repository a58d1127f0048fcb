// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: a request to a Kuaishou app.
package com.kwai.opensdk.sdk.model.base;

public class BaseReq {
    public String sessionId;
    public String transaction;
    public String thirdExtraInfo;
    public String[] platformArray;

    public void setPlatformArray(String[] platformArray) {
        this.platformArray = platformArray;
    }
}
