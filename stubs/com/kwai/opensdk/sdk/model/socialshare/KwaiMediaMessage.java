// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: a message to share.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public KwaiWebpageObject mediaObject;
}
