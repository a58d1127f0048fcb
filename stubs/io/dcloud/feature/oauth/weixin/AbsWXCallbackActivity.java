// Stand-in for DCloud's WeChat sign-in callback (not served by any registry). Sign-in is not rebuilt:
// the activity finishes as soon as it starts.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
