// Stand-in for Weex inside DCloud's uni-app SDK (not served by any registry): finds components by page and ref.
package com.taobao.weex.ui;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class WXRenderManager {
    private final Map<String, UniComponent<?>> mComponents = new HashMap<>();

    public void registerComponent(String instanceId, String ref, UniComponent<?> component) {
        mComponents.put(instanceId + "/" + ref, component);
    }

    public UniComponent<?> getWXComponentById(String instanceId, String ref) {
        return mComponents.get(instanceId + "/" + ref);
    }
}
