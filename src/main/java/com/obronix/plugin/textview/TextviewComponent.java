/*
 * Renders a JSON description of styled text segments into a TextView host, with optional collapse
 * to a line limit and tap events on marked segments. setContent builds one spannable string from
 * the segments, applies the line limit through showMore, installs a touch listener that dispatches
 * taps to ClickableSpans, and reports the laid-out height through sendHeight. The collapsed,
 * initShowMore and maxLines fields are shared by setContent, showMore and update. update clears
 * initShowMore, so a refresh keeps the current expanded or collapsed state. initComponentHostView
 * must run before setContent because it sets the density stored in scale.
 */
package com.obronix.plugin.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.WXBridgeManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TextviewComponent extends UniComponent<TextView> {

    /**
     * True means the text is cut to maxLines with an ellipsis. showMore flips this flag each time
     * it is called.
     */
    private Boolean collapsed = true;

    /**
     * Is false only while update is calling setContent, so a refresh does not collapse the text
     * again. setContent sets it back to true at its end.
     */
    private Boolean initShowMore = true;

    /**
     * A value of 0 turns off collapsing. It is replaced only by a positive maxLines from content,
     * so later content without that key keeps the earlier limit.
     */
    private Integer maxLines = 0;

    /**
     * Display density used to turn dp values into pixels. It stays 0 until initComponentHostView
     * sets it, and then every size comes out as 0.5.
     */
    float scale;

    public TextviewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData
            basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scale = context.getResources().getDisplayMetrics().density;

        return textView;
    }

    @UniComponentProp(name = "content")
    public void setContent(JSONObject content) {
        getHostView().setText(null);
        if(isPositive(content.getIntValue("maxLines"))){ //是否设置了最大行数
            this.maxLines = content.getIntValue("maxLines");
        }
        // Base font size in dp, 14 when missing, rounded into pixels. At density 3 the default
        // gives 42.5 px, kept as a float.
        float fontSize = content.containsKey("fontSize") ? content.getIntValue("fontSize") :14;
        float textSize =fontSize * this.scale + 0.5f;

        // At density 3 the default of 18 gives (int) 54.5 = 54 px.
        float lineHeight = content.containsKey("lineHeight") ? content.getIntValue("lineHeight") :18;
        int lineHeightPx =(int)(lineHeight * this.scale + 0.5f);

        getHostView().setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        // setLineHeight needs API 28. Older versions copy it with a spacing multiplier, for
        // example 54 / 42.5 ≈ 1.27.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            getHostView().setLineSpacing(0, lineHeightPx/textSize);
        }else {
            getHostView().setLineHeight(lineHeightPx);
        }

        // Paint with the host text size, used only to measure segments that set maxWidth.
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getHostView().getTextSize());
        // textList must be present, because its size is read without a null check.
        JSONArray textList = content.getJSONArray("textList");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");

        for (int i=0;i<textList.size();i++){
            JSONObject item = (JSONObject) textList.get(i);
            // Stores the segment position in the caller's JSON item, so the onTap data says which
            // segment was tapped.
            item.put("index",i);
            String text = item.getString("text");
            int maxWidth =  item.containsKey("maxWidth")?item.getIntValue("maxWidth"):0;
            SpannableString spannableString = new SpannableString(text);
            if (item.containsKey("fontSize")){
                // Size relative to the base size: an item fontSize of 21 with base 14 gives 1.5x.
                spannableString.setSpan(new RelativeSizeSpan(item.getIntValue("fontSize")/fontSize),0,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (item.containsKey("type")){
                String type = item.getString("type");
                // Segments of type click and content both get a ClickableSpan that carries the
                // whole item.
                if (type.equals("click") || type.equals("content")){
                    spannableString.setSpan(clickSpan(item),0,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (item.containsKey("color")){
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // which stops the whole setContent call.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(item.getString("color"))),0,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (item.containsKey("italic") && item.getBoolean("italic")){
                spannableString.setSpan(new StyleSpan(Typeface.ITALIC),0,text.length(),0);
            }

            if (item.containsKey("underline") && item.getBoolean("underline")){
                spannableString.setSpan(new UnderlineSpan(),0,text.length(),0);
            }

            //lineThrough
            if (item.containsKey("lineThrough") && item.getBoolean("lineThrough")){
                spannableString.setSpan(new StrikethroughSpan(),0,text.length(),0);
            }

            //weight bold
            StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL); // 字体样式
            // A NORMAL style span is always set, and it becomes BOLD only when weight is exactly
            // "bold".
            if (item.containsKey("weight") && Objects.equals(item.getString("weight"), "bold")){
                boldSpan = new StyleSpan(Typeface.BOLD);
            }
            spannableString.setSpan(boldSpan,0,text.length(),0);

            // Segments with maxWidth (in dp) are ellipsized at the end to fit that width. Only the
            // layout's text is appended, so each such segment becomes a single run that ends in an
            // ellipsis when it is too wide.
            if (maxWidth > 0 && this.mUniSDKInstance.getContext() != null){

                StaticLayout layout = new StaticLayout(
                        TextUtils.ellipsize(spannableString, paint, dpToPx(this.mUniSDKInstance.getContext(),maxWidth), TextUtils.TruncateAt.END),
                        paint,
                        dpToPx(this.mUniSDKInstance.getContext(),maxWidth),
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        0.0f,
                        false
                );
                stringBuilder.append(layout.getText());

            }else {
                stringBuilder.append(spannableString);
            }

        }
        getHostView().setText(stringBuilder);
        // On first content, collapsed is set to false so that showMore flips it to true and
        // applies the maxLines limit.
        if (this.maxLines > 0 && this.initShowMore) {
            this.collapsed = false;
            this.showMore();
        }
        // A new listener is set on each call. Taps are handled here instead of through a movement
        // method.
        getHostView().setOnTouchListener(new ClickableSpanTouchListener());
        this.sendHeight();
        this.initShowMore = true;
    }

    /**
     * Result is cut toward zero, so 10 dp at density 2.625 gives 26 px.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,  context.getResources().getDisplayMetrics());
    }

    @UniJSMethod()
    public void showMore(){
        // Does nothing unless a positive line limit was set.
        if (!isPositive(this.maxLines)){
            return;
        }
        // 切换短的和全部内容
        if(this.collapsed){
            getHostView().setEllipsize(null);//解除行数限制
            getHostView().setMaxLines(Integer.MAX_VALUE);
            this.collapsed=false;
        }else{
            getHostView().setEllipsize(TextUtils.TruncateAt.END);
            getHostView().setMaxLines(this.maxLines);
            this.collapsed=true;
        }
        // Expanding or collapsing changes the height, so the new height is reported again.
        this.sendHeight();
    }

    @UniJSMethod
    public void update(JSONObject content) {
        this.initShowMore = false;
        this.setContent(content);
    }

    /**
     * The span's click fires onTap with params {detail: {data: item}}. The empty updateDrawState
     * stops the default link color and underline, so only the item's own color and underline spans
     * show.
     */
    public Object clickSpan(JSONObject data){
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("data",data);
                params.put("detail", detail);
                fireEvent("onTap", params);
            }
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
    }

    public void sendHeight(){
        // Posted so it runs after layout. Before layout getLayout can be null, and the exception
        // is caught and only logged.
        getHostView().post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getHostView().getLayout();

                try {
                    // The top of line lineCount is the bottom of the last line. Three 54 px lines
                    // with no padding give 162.
                    int height = layout.getLineTop(getHostView().getLineCount()) + getHostView().getCompoundPaddingTop() + getHostView().getCompoundPaddingBottom();
                    WXBridgeManager.getInstance().setStyleHeight(getInstanceId(),getRef(),height);
                }catch (Exception e){
                    Log.i("sendHeight", "sendHeight: "+e);
                }
            }
        });
    }

    public static boolean isPositive(int number) {
        return number > 0;
    }

    // 获取点击事件
    public static class ClickableSpanTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!(view instanceof TextView)) {
                return false;
            }

            TextView textView = (TextView) view;

            if (!(textView.getText() instanceof Spanned)) {
                return false;
            }

            int action = event.getAction();

            // ACTION_DOWN on a clickable span is consumed so the matching ACTION_UP is delivered,
            // and only ACTION_UP fires the click.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int index = getTouchedIndex(textView, event);
                ClickableSpan touchedSpan = getClickableSpanByIndex(textView, index);

                if (touchedSpan != null ) {
                    if (action == MotionEvent.ACTION_UP) {
                        touchedSpan.onClick(view);
                    }
                    return true;
                }
            }

            return false;
        }

        public static ClickableSpan getClickableSpanByIndex(TextView textView, int index) {
            if (textView == null || index < 0) {
                return null;
            }

            CharSequence text = textView.getText();

            if (!(text instanceof Spanned)) {
                return null;
            }

            Spanned spanned = (Spanned) text;
            // Asks for spans that cover the single character at index. When spans overlap, the
            // first one returned is used.
            ClickableSpan[] clickableSpans = spanned.getSpans(index, index + 1, ClickableSpan.class);

            if (clickableSpans != null && clickableSpans.length > 0) {
                return clickableSpans[0];
            }

            return null;
        }

        /**
         * Turns the touch point into a character offset, or returns -1 when the touch is not over
         * text.
         */
        public static int getTouchedIndex(TextView textView, MotionEvent event) {
            if (textView == null || event == null) {
                return -1;
            }

            // Do not consider if clicked far after the end of text.
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves from view coordinates to layout coordinates by removing padding and adding
            // scroll.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);

            // Rejects touches left or right of the line's text, such as blank space after a short
            // last line.
            if (x < layout.getLineLeft(line)
                    || x > layout.getLineRight(line)
                    || y < layout.getLineTop(line)
                    || y > layout.getLineBottom(line)) {
                return -1;
            }

            // Character position, between 0 and text length
            int position = layout.getOffsetForHorizontal(line, x);

            int textLength = textView.getText().length();
            int ellipsisCount = layout.getEllipsisCount(line);
            // Offsets past the ellipsized part are rejected. For example, 100 characters with 20
            // ellipsized gives an ellipsisStart of 80.
            int ellipsisStart = textLength - ellipsisCount;

            if (position > ellipsisStart) {
                return -1;
            }

            // getOffsetForHorizontal returns the nearest character boundary. If that boundary is
            // right of x, the touch is inside the previous character.
            if(layout.getPrimaryHorizontal(position)>x){
                position=position-1;
            }
            return position;
        }
    }
}
