/*
 * Tests TextviewComponent hosted in a 200 px wide FrameLayout, with content built as JSON of two
 * items: a bold, red, underlined clickable item and a long italic, struck-through item. The tests
 * check the spans, maxLines, the height the component writes into the view's layout params, expand
 * and collapse through showMore, that update keeps the expanded state, and that a tap on the click
 * item logs one onTap event while plain text logs none. @Before gives each test a fresh activity
 * and component.
 */
package com.obronix.plugin.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextviewComponentTest {
    /**
     * Used twice in the second item, so the text wraps well past two lines at 200 px. The items
     * are joined without a separator, so the text starts with "Tap me" directly followed by LONG.
     */
    private static final String LONG = "a long plain sentence that surely wraps over several lines of this narrow view ";

    private TextviewComponent component;
    private TextView view;

    @Before
    public void openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        component = new TextviewComponent(new UniSDKInstance(activity), new AbsVContainer<>(), new AbsComponentData<>("text", new HashMap<>()));
        view = component.getHostView();
        // The fixed width makes wrapping predictable. The height is left to WRAP_CONTENT so the
        // tests can read what the component writes there.
        page.addView(view, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private JSONObject content(int maxLines) {
        // fastjson accepts the unquoted keys and single-quoted strings used here.
        return JSON.parseObject("{maxLines:" + maxLines + ",fontSize:14,textList:["
                + "{text:'Tap me',type:'click',id:7,color:'#ff0000',weight:'bold',underline:true},"
                + "{text:'" + LONG + LONG + "',italic:true,lineThrough:true}]}");
    }

    private int reportedHeight() {
        // Idling first lets any posted height update run before the layout params are read.
        shadowOf(Looper.getMainLooper()).idle();
        return view.getLayoutParams().height;
    }

    @Test
    public void contentRendersStyledSpansCollapsedAndReportsHeight() {
        component.setContent(content(2));
        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().startsWith("Tap me" + LONG));
        // Offsets 0 to 6 span "Tap me", and offsets 7 to 8 fall inside the second item.
        assertEquals(1, text.getSpans(0, 6, ClickableSpan.class).length);
        // '#ff0000' parsed with full alpha gives 0xffff0000.
        assertEquals(0xffff0000, text.getSpans(0, 6, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(1, text.getSpans(0, 6, UnderlineSpan.class).length);
        assertEquals(Typeface.BOLD, text.getSpans(0, 6, StyleSpan.class)[0].getStyle());
        assertEquals(1, text.getSpans(7, 8, StrikethroughSpan.class).length);
        assertEquals(0, text.getSpans(7, 8, ClickableSpan.class).length);
        assertEquals(2, view.getMaxLines());
        int height = reportedHeight();
        Layout layout = view.getLayout();
        // With maxLines 2, the reported height is the bottom of the second line, which is the top
        // of line index 2, plus the top and bottom compound padding.
        assertEquals(layout.getLineTop(2) + view.getCompoundPaddingTop() + view.getCompoundPaddingBottom(), height);
    }

    @Test
    public void showMoreTogglesAndReportsEachHeight() {
        component.setContent(content(2));
        int collapsed = reportedHeight();
        component.showMore();
        // Integer.MAX_VALUE leaves the line count unlimited while expanded.
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());
        int expanded = reportedHeight();
        assertTrue(expanded > collapsed);
        component.showMore();
        assertEquals(2, view.getMaxLines());
        // A second showMore restores the content's maxLines, and with it the same height as before
        // expanding.
        assertEquals(collapsed, reportedHeight());
    }

    @Test
    public void updateKeepsTheExpandedState() {
        component.setContent(content(2));
        component.showMore();
        int expanded = reportedHeight();
        // Content of equal size is sent again while expanded, and both maxLines and height stay at
        // their expanded values.
        component.update(content(2));
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());
        assertEquals(expanded, reportedHeight());
    }

    private void tap(int offset) {
        Layout layout = view.getLayout();
        // One pixel right of the character's start and two below its line top puts the touch
        // inside that character.
        float x = layout.getPrimaryHorizontal(offset) + 1;
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point and time make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnClickItemFiresOnTapWithItsDataAndPlainTextFiresNothing() {
        component.setContent(content(0));
        // getLayout stays null until a layout pass has run, and tap needs it.
        shadowOf(Looper.getMainLooper()).idle();
        // Offset LONG.length() is past the 6 characters of "Tap me", so it lies in the plain
        // second item.
        tap(LONG.length());
        assertTrue(ShadowLog.getLogsForTag("UniSDKInstance").isEmpty());
        // Offset 2 lies inside "Tap me", the click item.
        tap(2);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("UniSDKInstance");
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg, events.get(0).msg.contains("event onTap ref=text"));
        // The event carries the tapped item's data, including its id of 7.
        assertTrue(events.get(0).msg, events.get(0).msg.contains("\"id\":7"));
    }
}
