// Stand-in for the Kuaishou open SDK (not served by any registry), written from its callers here: which Kuaishou apps are installed.
package com.kwai.opensdk.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class KwaiPlatformUtil {
    /** The app that a platform names, or null. */
    public static String getPackageName(String platform) {
        if ("kwai_app".equals(platform)) {
            return "com.smile.gifmaker";
        }
        if ("nebula_app".equals(platform)) {
            return "com.kuaishou.nebula";
        }
        return null;
    }

    public static List<String> validateAppInstalled(Context context, String[] platforms) {
        List<String> installed = new ArrayList<>();
        for (String platform : platforms) {
            String packageName = getPackageName(platform);
            if (packageName == null) {
                continue;
            }
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                installed.add(platform);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    public static List<String> matchSupportAPI(Context context, List<String> platforms) {
        return validateAppInstalled(context, platforms.toArray(new String[0]));
    }
}
