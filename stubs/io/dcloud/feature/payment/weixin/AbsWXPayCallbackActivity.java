// Stand-in for DCloud's WeChat pay callback (not served by any registry). Pay is not rebuilt and never
// reports paid: the activity finishes as soon as it starts.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
