// Stand-in for Weex inside DCloud's uni-app SDK (not served by any registry): applies a component's height as the host's layout does.
package com.taobao.weex.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKManager;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class WXBridgeManager {
    private static final WXBridgeManager sInstance = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return sInstance;
    }

    public void setStyleHeight(String instanceId, String ref, int height) {
        UniComponent<?> component = WXSDKManager.getInstance().getWXRenderManager().getWXComponentById(instanceId, ref);
        if (component == null) {
            return;
        }
        View view = component.getHostView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
