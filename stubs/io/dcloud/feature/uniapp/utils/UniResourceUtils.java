// Stand-in for DCloud's uni-app SDK (not served by any registry): colour strings to colours.
package io.dcloud.feature.uniapp.utils;

import android.graphics.Color;

public class UniResourceUtils {
    public static int getColor(String color) {
        return Color.parseColor(color);
    }
}
