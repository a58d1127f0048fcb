/*
 * Takes a JSON page file, runs the module calls it lists, lays out the components it lists on a
 * white Robolectric activity, and draws the result into target/page.png. Entries in "calls" are
 * matched by name to public methods of KuaiShouModule that carry UniJSMethod. Each result sent to
 * a callback is printed. Entries in "components" are built, placed by their styles, given their
 * props through annotated setters, and then have their named methods invoked. One UniSDKInstance
 * is shared by the module and every component. At the end, the messages logged under that
 * instance's tag are printed and the window content is drawn.
 */
package com.dalratix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallavel.blurkit.ShadowRenderScriptMissing;
import com.obronix.plugin.textview.TextviewComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.velrotor.kuaishou.KuaiShouAppProxy;
import com.velrotor.kuaishou.KuaiShouModule;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.uts.component.UTSContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does for a page file what the uni-app host does, since that host is not served.
 * mvn -B test -Dtest=HostExample [-Dpage=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRenderScriptMissing.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // The page system property defaults to example/page.json, resolved against the working
        // directory. The file must hold both a "calls" and a "components" array, since each is
        // read below without a null check.
        JSONObject pageFile = JSON.parseObject(Files.readString(Path.of(System.getProperty("page", "example/page.json"))));
        // Runs the application proxy's start-up against the Robolectric application before the
        // activity, the module or any component is created.
        new KuaiShouAppProxy().onCreate(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so the content view set
        // below is attached and gets laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        // The white background gives the picture an opaque base under every component. It is also
        // what a blur component placed over an empty area sees.
        page.setBackgroundColor(Color.WHITE);
        activity.setContentView(page);
        UniSDKInstance instance = new UniSDKInstance(activity);

        KuaiShouModule module = new KuaiShouModule();
        // The module is not built with an instance, so the field is set directly before any method
        // is invoked.
        module.mUniSDKInstance = instance;
        for (JSONObject call : pageFile.getJSONArray("calls").toJavaList(JSONObject.class)) {
            String name = call.getString("method");
            for (Method method : KuaiShouModule.class.getMethods()) {
                // Every public method with the entry's name and the annotation is invoked, so
                // overloads all run. A name that matches none is skipped without notice.
                if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                    // Each time the module answers, the method name and the JSON form of the
                    // answer are printed. A method that never answers prints nothing.
                    UniJSCallback print = data -> System.out.println(name + " -> " + JSON.toJSONString(data));
                    method.invoke(module, arguments(method.getGenericParameterTypes(), call.getJSONArray("args"), print));
                }
            }
        }

        for (JSONObject spec : pageFile.getJSONArray("components").toJavaList(JSONObject.class)) {
            // A missing styles object becomes empty, so every getIntValue below reads 0.
            JSONObject styles = spec.containsKey("styles") ? spec.getJSONObject("styles") : new JSONObject();
            AbsComponentData<?> data = new AbsComponentData<>(spec.getString("ref"), styles);
            // Only the type "textview" builds a TextviewComponent. Any other or missing type
            // builds the blur view component.
            UniComponent<?> component = "textview".equals(spec.getString("type"))
                    ? new TextviewComponent(instance, new AbsVContainer<>(), data)
                    : new uts.sdk.modules.snBlurView.SnBlurViewComponent(instance, new AbsVContainer<>(), data);
            // A width or height of 0 or less, or a missing one, falls back to MATCH_PARENT width
            // and WRAP_CONTENT height. For example, {width:200} gives 200 px by WRAP_CONTENT.
            FrameLayout.LayoutParams box = new FrameLayout.LayoutParams(
                    styles.getIntValue("width") > 0 ? styles.getIntValue("width") : FrameLayout.LayoutParams.MATCH_PARENT,
                    styles.getIntValue("height") > 0 ? styles.getIntValue("height") : FrameLayout.LayoutParams.WRAP_CONTENT);
            // left and top become margins in pixels inside the FrameLayout, so components can
            // overlap. A later spec is drawn over an earlier one.
            box.leftMargin = styles.getIntValue("left");
            box.topMargin = styles.getIntValue("top");
            page.addView(component.getHostView(), box);
            JSONObject props = spec.containsKey("props") ? spec.getJSONObject("props") : new JSONObject();
            for (String prop : props.keySet()) {
                for (Method method : component.getClass().getMethods()) {
                    UniComponentProp uniProp = method.getAnnotation(UniComponentProp.class);
                    WXComponentProp wxProp = method.getAnnotation(WXComponentProp.class);
                    // A prop key is applied through every public method whose UniComponentProp or
                    // WXComponentProp name equals it. Keys with no such method are ignored.
                    if ((uniProp != null && uniProp.name().equals(prop)) || (wxProp != null && wxProp.name().equals(prop))) {
                        // The single prop value is wrapped in a one-element array, so it fills the
                        // setter's first non-callback parameter. No callback is passed.
                        method.invoke(component, arguments(method.getGenericParameterTypes(), new JSONArray(List.of(props.get(prop))), null));
                    }
                }
            }
            // For UTSContainer components, styles are pushed before NVLayouted is called, so the
            // layout step sees them.
            if (component instanceof UTSContainer) {
                io.dcloud.uts.Map<String, Object> utsStyles = new io.dcloud.uts.Map<>();
                utsStyles.putAll(styles);
                ((UTSContainer<?>) component).NVUpdateStyles(utsStyles);
                ((UTSContainer<?>) component).NVLayouted();
            }
            // Running the queued main-looper work first lets posted layout and setup finish before
            // the spec's methods are invoked.
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray methods = spec.containsKey("methods") ? spec.getJSONArray("methods") : new JSONArray();
            // Each name must be a public method with no parameters. Otherwise getMethod throws and
            // the whole run stops.
            for (String name : methods.toJavaList(String.class)) {
                component.getClass().getMethod(name).invoke(component);
            }
            // Advancing the clock 200 ms lets delayed or repeating work of this component run
            // before the next one is added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        // Prints every message Robolectric captured under the UniSDKInstance tag during the run.
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("UniSDKInstance")) {
            System.out.println(event.msg);
        }
        // The content view is the parent of page, so drawing it covers the whole window content.
        View content = activity.findViewById(android.R.id.content);
        // Its width and height come from the last layout pass. Both must be above zero, or
        // createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The path is relative to the working directory, and target is Maven's build folder.
        Files.write(Path.of("target/page.png"), png.toByteArray());
        System.out.println("page drawn into target/page.png");
    }

    /** The JSON arguments as the method's parameter types; a callback where a parameter takes one. */
    private static Object[] arguments(Type[] types, JSONArray args, UniJSCallback callback) {
        List<Object> values = new ArrayList<>();
        // next counts only JSON arguments, so callback parameters do not consume one. For types
        // (JSONObject, UniJSCallback) and args [{a:1}], the result is [{a:1}, callback].
        int next = 0;
        for (Type type : types) {
            // The check is an exact match with the class, so only parameters declared as
            // UniJSCallback receive the callback.
            if (type == UniJSCallback.class) {
                values.add(callback);
            } else {
                // A missing args array, or fewer args than parameters, yields null for the rest.
                // Extra args are ignored.
                Object arg = args != null && next < args.size() ? args.get(next++) : null;
                // Serialising and parsing again converts the value to the declared generic type,
                // for example a JSON array to List<String>.
                values.add(arg == null ? null : JSON.parseObject(JSON.toJSONString(arg), type));
            }
        }
        return values.toArray();
    }
}
