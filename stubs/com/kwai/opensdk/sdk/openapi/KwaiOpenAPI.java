// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here:
// starts the Kuaishou app with the request, or answers that it is not installed.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KwaiOpenAPI implements IKwaiOpenAPI {
    public static final int ERR_APP_NOT_INSTALLED = -1005;

    private final String mSessionId = UUID.randomUUID().toString();
    private final List<IKwaiAPIEventListener> mListeners = new ArrayList<>();
    private OpenSdkConfig mConfig = new OpenSdkConfig.Builder().build();

    public KwaiOpenAPI(Context context) {
    }

    @Override
    public String getOpenAPISessionId() {
        return mSessionId;
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        mConfig = config;
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        List<String> installed = KwaiPlatformUtil.validateAppInstalled(activity, req.platformArray);
        if (!installed.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN).setPackage(KwaiPlatformUtil.getPackageName(installed.get(0)));
            putFields(intent, "", req);
            if (mConfig.setNewTaskFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (mConfig.setClearTaskFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            activity.startActivity(intent);
            return true;
        }
        String packageName = KwaiPlatformUtil.getPackageName(req.platformArray[0]);
        if (mConfig.goToMargetAppNotInstall) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        try {
            // the answer that matches the request: ShareMessage.Req gets a ShareMessage.Resp
            BaseResp resp = (BaseResp) Class.forName(req.getClass().getEnclosingClass().getName() + "$Resp")
                    .getDeclaredConstructor().newInstance();
            resp.errorCode = ERR_APP_NOT_INSTALLED;
            resp.errorMsg = packageName + " is not installed";
            for (IKwaiAPIEventListener listener : mListeners) {
                listener.onRespResult(resp);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** The request's public fields become extras; a nested model's fields are named "field.nested". */
    private static void putFields(Intent intent, String prefix, Object model) {
        try {
            for (Field field : model.getClass().getFields()) {
                Object value = field.get(model);
                if (value instanceof Serializable) {
                    intent.putExtra(prefix + field.getName(), (Serializable) value);
                } else if (value != null) {
                    putFields(intent, prefix + field.getName() + ".", value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
