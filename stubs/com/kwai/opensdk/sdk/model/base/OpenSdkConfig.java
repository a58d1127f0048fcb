// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: how requests are sent.
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {
    public boolean goToMargetAppNotInstall;
    public boolean goToMargetAppVersionNotSupport;
    public boolean setNewTaskFlag;
    public boolean setClearTaskFlag;
    public boolean showDefaultLoading;

    public static class Builder {
        private final OpenSdkConfig mConfig = new OpenSdkConfig();

        public Builder setGoToMargetAppNotInstall(boolean value) {
            mConfig.goToMargetAppNotInstall = value;
            return this;
        }

        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            mConfig.goToMargetAppVersionNotSupport = value;
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            mConfig.setNewTaskFlag = value;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            mConfig.setClearTaskFlag = value;
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            mConfig.showDefaultLoading = value;
            return this;
        }

        public OpenSdkConfig build() {
            return mConfig;
        }
    }
}
