// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: the media of a post share.
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;
import java.util.Map;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
    public String mTag;
    public boolean mDisableFallback;
    public String mExtraInfo;
    public String mM2uExtraInfo;
    public Map<String, Object> mMediaInfoMap;
}
