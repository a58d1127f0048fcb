// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: a web page in a shared message.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiWebpageObject {
    public String webpageUrl;
}
