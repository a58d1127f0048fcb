// Stand-in for DCloud's uni-app SDK (not served by any registry): a JS callback.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
