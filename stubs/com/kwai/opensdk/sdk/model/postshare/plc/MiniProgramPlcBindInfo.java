// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: the mini program bound to a post.
package com.kwai.opensdk.sdk.model.postshare.plc;

public class MiniProgramPlcBindInfo {
    public String mPlcTitle;
    public String mMpAppId;
    public String mMpPath;
}
