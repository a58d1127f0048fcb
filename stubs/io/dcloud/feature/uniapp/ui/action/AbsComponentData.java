// Stand-in for DCloud's uni-app SDK (not served by any registry): what the host knows of a component.
package io.dcloud.feature.uniapp.ui.action;

import java.util.Map;

public class AbsComponentData<T> {
    private final String mRef;
    private final Map<String, Object> mStyles;

    public AbsComponentData(String ref, Map<String, Object> styles) {
        mRef = ref;
        mStyles = styles;
    }

    public String getRef() {
        return mRef;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }
}
