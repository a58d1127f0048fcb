// Stand-in for DCloud's uni-app SDK (not served by any registry): a page instance of the host.
package io.dcloud.feature.uniapp;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UniSDKInstance {
    private static int sNextId = 1;

    private final Context mContext;
    private final String mInstanceId = String.valueOf(sNextId++);

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** The JS side is absent here: the event is logged. */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        Log.i("UniSDKInstance", "event " + type + " ref=" + ref + " data=" + data);
    }
}
