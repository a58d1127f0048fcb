/*
 * Checks that WXEntryActivity and WXPayEntryActivity are both declared exported in the manifest
 * Robolectric reads, and that each finishes itself while being set up from a plain explicit
 * intent.
 */
package com.dalratix.app.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {
    @Test
    public void eachIsDeclaredExportedAndStartsFromAnIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> type : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            // getActivityInfo throws NameNotFoundException if the activity is not declared, and
            // that fails the test.
            assertTrue(context.getPackageManager().getActivityInfo(new ComponentName(context, type), 0).exported);
            Activity activity = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
            // isFinishing is true only if the activity called finish() during create, start or
            // resume.
            assertTrue(activity.isFinishing());
        }
    }
}
