// Stand-in for DCloud's uni-app SDK (not served by any registry): a native component with its view.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent<T extends View> {
    public UniSDKInstance mUniSDKInstance;
    private final AbsComponentData mComponentData;
    private T mHost;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        mUniSDKInstance = instance;
        mComponentData = componentData;
        WXSDKManager.getInstance().getWXRenderManager().registerComponent(getInstanceId(), getRef(), this);
    }

    protected abstract T initComponentHostView(Context context);

    /** The host makes the view on first use. */
    public T getHostView() {
        // Weex's own getHostView only returns the view that the host built earlier in createView,
        // and null before that; this stub builds it here.
        if (mHost == null) {
            mHost = initComponentHostView(mUniSDKInstance.getContext());
        }
        return mHost;
    }

    public String getInstanceId() {
        return mUniSDKInstance.getInstanceId();
    }

    public String getRef() {
        return mComponentData.getRef();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mUniSDKInstance.fireEvent(getRef(), type, params);
    }
}
