// Stand-in for the Kuaishou open SDK's sign-in (not served by any registry), written from its callers here.
// Sign-in is a service that is not rebuilt: it starts the Kuaishou app with the request, or fails when
// the app is not installed; no sign-in succeeds here.
package com.kwai.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;

import java.util.List;

public class KwaiAuthAPI {
    private static KwaiAuthAPI sInstance;

    private final Application mApplication;

    private KwaiAuthAPI(Application application) {
        mApplication = application;
    }

    public static void init(Application application) {
        sInstance = new KwaiAuthAPI(application);
    }

    public static KwaiAuthAPI getInstance() {
        return sInstance;
    }

    public void sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        List<String> installed = KwaiPlatformUtil.validateAppInstalled(mApplication, request.platformArray);
        if (installed.isEmpty()) {
            listener.onFailed(request.state, KwaiOpenAPI.ERR_APP_NOT_INSTALLED, "Kuaishou is not installed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).setPackage(KwaiPlatformUtil.getPackageName(installed.get(0)));
        intent.putExtra("state", request.state);
        intent.putExtra("authMode", request.authMode);
        intent.putExtra("loginType", request.loginType);
        activity.startActivity(intent);
    }
}
