/*
 * Tests SnBlurViewComponent placed over a 200 by 100 page whose lower layer is black on the left
 * and white on the right. RenderScript is shadowed to fail, so the Java blur path is used. Helpers
 * add a blur view of the same size on top, advance the main looper 20 ms per frame, and read the
 * bitmap shown by the host view's first child. The tests check the tint colours, that a larger
 * radius softens more, clipping from an rpx border radius, and that blurViewId takes its picture
 * from another component until NVUnloaded.
 */
package uts.sdk.modules.snBlurView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallavel.blurkit.ShadowRenderScriptMissing;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRenderScriptMissing.class)
public class SnBlurViewComponentTest {
    private Activity activity;
    private FrameLayout page;
    private UniSDKInstance instance;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        instance = new UniSDKInstance(activity);
        // Added first, so the blur view added later lies above these halves.
        page.addView(halves(Color.BLACK, Color.WHITE), new FrameLayout.LayoutParams(200, 100));
    }

    private View halves(int left, int right) {
        LinearLayout halves = new LinearLayout(activity);
        for (int color : new int[]{left, right}) {
            View half = new View(activity);
            half.setBackgroundColor(color);
            halves.addView(half, new LinearLayout.LayoutParams(100, 100));
        }
        return halves;
    }

    private SnBlurViewComponent blurView() {
        SnBlurViewComponent component = new SnBlurViewComponent(instance, new AbsVContainer<>(), new AbsComponentData<>("blur", new HashMap<>()));
        page.addView(component.getHostView(), new FrameLayout.LayoutParams(200, 100));
        return component;
    }

    private Bitmap frames(SnBlurViewComponent component, int count) {
        // frames advances 20 ms for each requested frame, so a count of 20 advances 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * count));
        // The host view's first child is cast to ImageView, and its drawable's bitmap is the
        // latest blurred picture.
        ImageView image = (ImageView) component.getHostView().getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static int gradedPixels(Bitmap image) {
        int graded = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            int red = Color.red(image.getPixel(x, image.getHeight() / 2));
            // A red value strictly between 0x4c (tinted black) and 0xff (tinted white) can only
            // come from the two halves mixing.
            graded += red > 0x4c && red < 0xff ? 1 : 0;
        }
        return graded;
    }

    @Test
    public void blursAndTintsThePageUnderItOnEachFrame() {
        SnBlurViewComponent component = blurView();
        component.componentSetColor("#ff0000");
        component.componentSetAlpha(0.3);
        component.componentSetRadius(4);
        component.NVLayouted();
        Bitmap image = frames(component, 20);
        int width = image.getWidth();
        int middle = image.getHeight() / 2;
        // The picture is 24 px wide, smaller than the 200 px view.
        assertEquals(24, width);
        // black and white under it, each tinted 30% red; grey where they meet
        assertEquals(0xff4c0000, image.getPixel(0, middle));
        assertEquals(0xffffb3b3, image.getPixel(width - 1, middle));
        int edge = image.getPixel(width / 2, middle);
        // A green value strictly between 0 and 0xb3 at the middle means both halves mixed there.
        assertTrue(Integer.toHexString(edge), Color.green(edge) > 0 && Color.green(edge) < 0xb3);
    }

    @Test
    public void propsAndRpxBorderRadiusReachTheLayout() {
        SnBlurViewComponent component = blurView();
        component.componentSetColor("#ff0000");
        component.componentSetAlpha(0.3);
        component.componentSetRadius(1);
        // A radius of 1 gives the baseline count of mixed pixels, and a radius of 8 must give
        // more.
        int sharp = gradedPixels(frames(component, 2));
        component.componentSetRadius(8);
        assertTrue(gradedPixels(frames(component, 2)) > sharp);
        component.componentSetColor("#0000ff");
        component.componentSetAlpha(0.5);
        // Half blue over the black left side gives blue 0.5×255 = 127.5, read as 0x7f.
        assertEquals(0xff00007f, frames(component, 2).getPixel(0, 6));

        io.dcloud.uts.Map<String, Object> styles = new io.dcloud.uts.Map<>();
        styles.put("borderRadius", "20rpx");
        component.NVUpdateStyles(styles);
        component.NVLayouted();
        frames(component, 2);
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        component.getHostView().draw(new Canvas(drawn));
        // rpx2px(20) on a 320 px wide screen is 8.5 px: the corner is cut, not by 20 px
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        // An 8.5 px arc is centred at (8.5, 8.5). Pixel (1, 1) is about 10.6 px from that centre
        // and falls outside, while (5, 5) is about 4.9 px away and falls inside.
        assertEquals(0xff, Color.alpha(drawn.getPixel(5, 5)));
        // Halfway down the left edge is past the corner arc, so that pixel stays opaque.
        assertEquals(0xff, Color.alpha(drawn.getPixel(0, 50)));
    }

    @Test
    public void blurViewIdBlursThatComponentsViewUntilUnloaded() {
        // The source's halves are reversed, with white on the left, so a picture taken from it
        // differs from the page below at x = 0.
        UniComponent<View> source = new UniComponent<View>(instance, new AbsVContainer<>(), new AbsComponentData<>("source", new HashMap<>())) {
            @Override
            protected View initComponentHostView(Context context) {
                return halves(Color.WHITE, Color.BLACK);
            }
        };
        // Index 0 places the source below the page's black and white halves.
        page.addView(source.getHostView(), 0, new FrameLayout.LayoutParams(200, 100));
        SnBlurViewComponent component = blurView();
        component.componentSetColor("#ff0000");
        component.componentSetAlpha(0.3);
        component.componentSetBlurViewId("source");
        // Tinted white at the left shows that the picture comes from the source component.
        assertEquals(0xffffb3b3, frames(component, 2).getPixel(0, 6));
        component.NVUnloaded();
        // After NVUnloaded, tinted black at the left shows that the blur is taken from the page
        // under the view again.
        assertEquals(0xff4c0000, frames(component, 2).getPixel(0, 6));
    }
}
