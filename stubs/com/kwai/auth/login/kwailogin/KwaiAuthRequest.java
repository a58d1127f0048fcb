// Stand-in for the Kuaishou open SDK's sign-in (not served by any registry), written from its callers here: a sign-in request.
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {
    public String state;
    public String authMode;
    public int loginType;
    public String[] platformArray;

    public static class Builder {
        private final KwaiAuthRequest mRequest = new KwaiAuthRequest();

        public Builder setState(String state) {
            mRequest.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            mRequest.authMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            mRequest.loginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platformArray) {
            mRequest.platformArray = platformArray;
            return this;
        }

        public KwaiAuthRequest build() {
            return mRequest;
        }
    }
}
