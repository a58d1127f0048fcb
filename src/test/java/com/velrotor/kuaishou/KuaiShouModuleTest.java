/*
 * Tests KuaiShouModule inside Robolectric. Packages are registered with the shadow package manager
 * to switch between an app being present or absent. Calls pass fastjson objects and a list as the
 * callback, and the intents started from the activity are then inspected. The tests cover install
 * and support checks, message sharing with its extras and thumbnail, store fallback and
 * per-request failure answers, publishing with content URIs, dispatch by transaction, auth, file
 * URI conversion and the album permission answer. Each test clears the FileProvider cache, then
 * runs the application proxy, then builds a fresh activity and module.
 */
package com.velrotor.kuaishou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KuaiShouModuleTest {
    /**
     * Content URIs from the module's file provider have this prefix followed by a root name and a
     * path, for example files/v.mp4 for a file in getFilesDir().
     */
    private static final String PROVIDER = "content://com.dalratix.app.kuaishou_fileprovider/";

    private Application app;
    private ShadowActivity page;
    private KuaiShouModule module;
    /**
     * Every callback answer is appended in call order, so tests read answers by index.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has another data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection has to open it before it can be cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        new KuaiShouAppProxy().onCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = shadowOf(activity);
        module = new KuaiShouModule();
        // The module takes its instance through this field rather than a constructor.
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    /**
     * A PackageInfo carrying only the package name is enough for the module's installation checks.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private JSONObject answer(int index) {
        return (JSONObject) answers.get(index);
    }

    @Test
    public void installedAndSupportFollowEitherApp() {
        module.isAppInstalled(answers::add);
        module.isAppSupportAPI(answers::add);
        install("com.kuaishou.nebula");
        module.isAppInstalled(answers::add);
        module.isAppSupportAPI(answers::add);
        // Both answers are false with nothing installed and both become true once
        // com.kuaishou.nebula alone is installed.
        assertEquals(List.of(false, false, true, true), answers);
    }

    @Test
    public void shareMessageStartsTheInstalledAppWithTheMessage() throws Exception {
        install("com.smile.gifmaker");
        File png = new File(app.getFilesDir(), "thumb.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 4 PNG is written to a file whose path is then sent as thumbData.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(png.toPath(), out.toByteArray());
        module.shareMessage(JSON.parseObject("{title:'T',description:'D',webpageUrl:'https://example.org/p',"
                + "thumbData:'" + png.getPath() + "',thirdExtraInfo:{k:1}}"), answers::add);
        Intent intent = page.getNextStartedActivity();
        assertEquals("com.smile.gifmaker", intent.getPackage());
        assertEquals("sharemessage", intent.getStringExtra("transaction"));
        assertEquals("T", intent.getStringExtra("message.title"));
        assertEquals("D", intent.getStringExtra("message.description"));
        assertEquals("https://example.org/p", intent.getStringExtra("message.mediaObject.webpageUrl"));
        // The thirdExtraInfo object reaches the intent as its JSON text.
        assertEquals("{\"k\":1}", intent.getStringExtra("thirdExtraInfo"));
        byte[] thumb = intent.getByteArrayExtra("message.thumbData");
        // The thumbnail bytes on the intent decode back to an image 4 px wide.
        assertEquals(4, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // A successful launch sends nothing to the callback.
        assertTrue(answers.isEmpty());
        // a thumbnail that cannot be read is left out and the message still goes
        module.shareMessage(JSON.parseObject("{title:'T',thumbData:'" + new File(app.getFilesDir(), "gone.jpg") + "'}"), answers::add);
        // getNextStartedActivity returns started intents in order and removes each one it returns.
        intent = page.getNextStartedActivity();
        assertEquals("T", intent.getStringExtra("message.title"));
        assertNull(intent.getByteArrayExtra("message.thumbData"));
    }

    @Test
    public void withoutTheAppEachRequestIsAnsweredToItsOwnCallbackAndTheStoreOpensUnlessConfigured() {
        List<Object> buddyAnswers = new ArrayList<>();
        module.shareMessageToBuddy(JSON.parseObject("{targetOpenId:'u2',thumbData:'"
                + Base64.encodeToString(new byte[]{1, 2}, Base64.DEFAULT) + "'}"), buddyAnswers::add);
        // With no app installed, the first request opens the store entry for com.smile.gifmaker.
        assertEquals("market://details?id=com.smile.gifmaker", page.getNextStartedActivity().getDataString());
        // The key is spelt goToMargetAppNotInstall, as the module reads it. False stops the store
        // from opening.
        module.setOpenSdkConfig(JSON.parseObject("{goToMargetAppNotInstall:false}"));
        module.showProfile(JSON.parseObject("{targetOpenId:'u2',platformArray:['nebula_app']}"), answers::add);
        // The next request starts no activity at all.
        assertNull(page.getNextStartedActivity());
        assertEquals(1, buddyAnswers.size());
        assertEquals(1, answers.size());
        // Each failed request answered only its own callback, once each.
        assertTrue(answer(0).getIntValue("errorCode") != 0);
        // The message names the package that the requested nebula_app platform maps to.
        assertEquals("com.kuaishou.nebula is not installed", answer(0).getString("errorMsg"));
    }

    @Test
    public void postShareSendsContentUrisTagsAndPlcInfo() {
        install("com.smile.gifmaker");
        String video = new File(app.getFilesDir(), "v.mp4").getPath();
        // One path serves as both the asset and the cover. The file need not exist for its URI to
        // be built.
        module.publishSingleVideo(JSON.parseObject("{videoAssets:['" + video + "'],cover:'" + video + "',tags:['a','b'],"
                + "plcBindInfo:{mpAppId:'mp1'},extraInfo:{x:'y'},sessionId:'s9'}"), answers::add);
        Intent intent = page.getNextStartedActivity();
        assertEquals(List.of(PROVIDER + "files/v.mp4"), intent.getSerializableExtra("mediaInfo.mMultiMediaAssets"));
        assertEquals(PROVIDER + "files/v.mp4", intent.getStringExtra("mCover"));
        // Each tag gets a leading '#' and the tags are joined, so ['a','b'] becomes "#a#b".
        assertEquals("#a#b", intent.getStringExtra("mediaInfo.mTag"));
        assertEquals("{\"x\":\"y\"}", intent.getStringExtra("mediaInfo.mExtraInfo"));
        assertEquals("mp1", intent.getStringExtra("mPlcBindInfo.mMpAppId"));
        assertEquals("s9", intent.getStringExtra("sessionId"));
        // No platformArray was given, and the intent carries kwai_app alone.
        assertArrayEquals(new String[]{"kwai_app"}, intent.getStringArrayExtra("platformArray"));
    }

    @Test
    public void shareMediaDispatchesByTransactionAndPrefersMediaObject() {
        install("com.smile.gifmaker");
        // mediaObject wins over mediaInfo when both are present, and the transaction name is
        // passed through as given.
        module.shareMedia(JSON.parseObject("{transaction:'SinglePictureEdit',mediaInfo:{tag:'info'},mediaObject:{tag:'object'}}"), answers::add);
        Intent intent = page.getNextStartedActivity();
        assertEquals("SinglePictureEdit", intent.getStringExtra("transaction"));
        assertEquals("object", intent.getStringExtra("mediaInfo.mTag"));
        // Without mediaObject, the mediaInfo tag is used.
        module.shareMedia(JSON.parseObject("{transaction:'AICutMedias',mediaInfo:{tag:'info'}}"), answers::add);
        intent = page.getNextStartedActivity();
        assertEquals("AICutMedias", intent.getStringExtra("transaction"));
        assertEquals("info", intent.getStringExtra("mediaInfo.mTag"));
    }

    @Test
    public void authFailsWithItsStateWithoutTheAppAndStartsTheAppWithIt() {
        module.auth(JSON.parseObject("{state:'s1'}"), answers::add);
        // The failure answer echoes the request's state.
        assertEquals("s1", answer(0).getString("state"));
        assertTrue(answer(0).getIntValue("errorCode") != 0);
        install("com.smile.gifmaker");
        module.auth(JSON.parseObject("{state:'s2',loginType:2}"), answers::add);
        Intent intent = page.getNextStartedActivity();
        assertEquals("com.smile.gifmaker", intent.getPackage());
        assertEquals("s2", intent.getStringExtra("state"));
        // authMode is set to "code" by the module, and loginType goes through as an int.
        assertEquals("code", intent.getStringExtra("authMode"));
        assertEquals(2, intent.getIntExtra("loginType", 0));
        // Only the first, failed call answered. The launch did not.
        assertEquals(1, answers.size());
    }

    @Test
    public void fileUriCallsAnswerContentUris() {
        String image = new File(app.getCacheDir(), "a.jpg").getPath();
        // Each of the four calls answers once. A single path gives a string, and a list gives a
        // list in the same order, keeping duplicates.
        module.getFileUri(image, answers::add);
        module.getImageAssets(List.of(image), answers::add);
        module.getVideoAssets(List.of(image), answers::add);
        module.getFileUriList(List.of(image, image), answers::add);
        // A file in getCacheDir() maps to the cache root.
        assertEquals(PROVIDER + "cache/a.jpg", answers.get(0));
        assertEquals(List.of(PROVIDER + "cache/a.jpg"), answers.get(1));
        assertEquals(List.of(PROVIDER + "cache/a.jpg"), answers.get(2));
        assertEquals(List.of(PROVIDER + "cache/a.jpg", PROVIDER + "cache/a.jpg"), answers.get(3));
    }

    @Test
    public void checkAlbumPermissionAnswersAllowed() {
        module.checkAlbumPermission(answers::add);
        // Under Robolectric the answer's result is true.
        assertTrue(answer(0).getBooleanValue("result"));
    }
}
