/*
 * Bridges a uni-app script layer to the Kuaishou open SDK. JSON options from the script side
 * become SDK request objects, which are sent through one shared IKwaiOpenAPI. The SDK's
 * asynchronous responses go back to the script as {errorCode, errorMsg} objects. One lazily
 * created instance holds the API handle and one pending callback per request kind, and init must
 * run before any send, because sendReq uses the handle that init creates. Each share method stores
 * its callback, fills a request from JSON through the parse helpers and hands it to sendReq, which
 * sets the session, platform and pass-through options. onRespResult later matches the response
 * class to the stored callback.
 */
package com.velrotor.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.AICutMedias;
import com.kwai.opensdk.sdk.model.postshare.MultiMediaClip;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit;
import com.kwai.opensdk.sdk.model.postshare.SinglePicturePublish;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoClip;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish;
import com.kwai.opensdk.sdk.model.postshare.plc.MiniProgramPlcBindInfo;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessageToBuddy;
import com.kwai.opensdk.sdk.model.socialshare.ShowProfile;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with the SDK as its event listener in init, so this one object both sends the
 * requests and receives their results.
 */
public class KuaiShouManager implements IKwaiAPIEventListener {

    /**
     * Created only in init; every send method reaches it through sendReq, so calling them before
     * init fails on a null handle.
     */
    private IKwaiOpenAPI mKwaiOpenAPI;
    /**
     * One slot per request kind, written when that kind is sent and read when a response of the
     * matching class arrives. A second request of the same kind sent before the first answers
     * replaces the slot, so only the later caller is notified.
     */
    private UniJSCallback mShareMessageCallback;
    private UniJSCallback mShareMessageToBuddyCallback;
    private UniJSCallback mShowProfileCallback;
    private UniJSCallback mPublishPictureCallback;
    private UniJSCallback mEditPictureCallback;
    private UniJSCallback mPublishSingleVideoCallback;
    private UniJSCallback mEditSingleVideoCallback;
    private UniJSCallback mClipSingleVideoCallback;
    private UniJSCallback mClipMultiMediaCallback;
    private UniJSCallback mAICutMediasCallback;

    /**
     * Holds the shared manager, so the API handle and the pending callbacks are common to all
     * callers of getInstance.
     */
    private static KuaiShouManager instance;

    private KuaiShouManager() {
    }

    /**
     * Checks for null twice, once outside and once inside the class lock, so that threads racing
     * on the first call build a single manager.
     */
    public static KuaiShouManager getInstance() {
        if (null == instance) {
            synchronized (KuaiShouManager.class) {
                if (null == instance) {
                    instance = new KuaiShouManager();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts either a file path or Base64 text. A path is recognised only by a .png, .jpg or
     * .jpeg ending, checked case-insensitively, so "A.PNG" counts as PNG. A path is decoded to a
     * bitmap and re-encoded at quality 100 in the same format. Any other non-empty string is
     * treated as Base64. Null or empty input gives null.
     */
    public static byte[] parseImageData(String imageData) {
        if (!TextUtils.isEmpty(imageData)) {
            String lowerCase = imageData.toLowerCase();
            Bitmap bitmap = null;
            if (lowerCase.endsWith(".png")) {
                bitmap = BitmapFactory.decodeFile(imageData);
                // The decoder returns null for an unreadable or missing file, and that null is
                // passed on instead of an empty array.
                if (null == bitmap) {
                    return null;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return baos.toByteArray();
            }
            if (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg")) {
                bitmap = BitmapFactory.decodeFile(imageData);
                if (null == bitmap) {
                    return null;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                return baos.toByteArray();
            }
            // Android's Base64 decoder throws IllegalArgumentException on malformed text, so a
            // path with an unrecognised extension ends up here and throws rather than returning
            // null.
            return Base64.decode(imageData, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Copies the JSON array into a String array in the same order, so ["a","b"] gives {"a","b"}. A
     * missing or empty array falls back to a single "kwai_app" entry.
     */
    public static String[] parsePlatformArray(JSONArray platformArray) {
        if (null != platformArray && platformArray.size() > 0) {
            String[] platforms = new String[platformArray.size()];
            for (int i = 0; i < platformArray.size(); i++) {
                platforms[i] = platformArray.getString(i);
            }
            return platforms;
        }
        return new String[]{"kwai_app"};
    }

    /**
     * Must run before any share call. It builds the API handle around the given context, applies a
     * default configuration and registers this manager for responses.
     */
    public void init(Context context) {
        this.mKwaiOpenAPI = new KwaiOpenAPI(context);
        OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(true)        //跳转的目标App未安装时，是否跳转至应用商店
                .setGoToMargetAppVersionNotSupport(true) //跳转的目标App版本不支持当前SDK版本时，是否跳转至应用商店
                .setSetNewTaskFlag(true)                 //是否Android设置Intent.FLAG_ACTIVITY_NEW_TASK
                .setSetClearTaskFlag(true)               //是否Android设置Intent.FLAG_ACTIVITY_CLEAR_TASK
                .setShowDefaultLoading(false)            //不显示默认的Loading
                .build();
        this.mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig);
        this.mKwaiOpenAPI.addKwaiAPIEventListerer(this);
    }

    /**
     * Starts from a fresh Builder, so any key absent from the JSON takes the Builder's own
     * default, not the value set in init. The method does nothing before init or when the argument
     * is null.
     */
    public void setOpenSdkConfig(JSONObject jsonObject) {
        if (null == mKwaiOpenAPI || null == jsonObject) {
            return;
        }
        OpenSdkConfig.Builder builder = new OpenSdkConfig.Builder();
        if (jsonObject.containsKey("goToMargetAppNotInstall")) {
            builder.setGoToMargetAppNotInstall(jsonObject.getBooleanValue("goToMargetAppNotInstall"));
        }
        if (jsonObject.containsKey("goToMargetAppVersionNotSupport")) {
            builder.setGoToMargetAppVersionNotSupport(jsonObject.getBooleanValue("goToMargetAppVersionNotSupport"));
        }
        if (jsonObject.containsKey("setNewTaskFlag")) {
            builder.setSetNewTaskFlag(jsonObject.getBooleanValue("setNewTaskFlag"));
        }
        if (jsonObject.containsKey("setClearTaskFlag")) {
            builder.setSetClearTaskFlag(jsonObject.getBooleanValue("setClearTaskFlag"));
        }
        if (jsonObject.containsKey("showDefaultLoading")) {
            builder.setShowDefaultLoading(jsonObject.getBooleanValue("showDefaultLoading"));
        }
        this.mKwaiOpenAPI.setOpenSdkConfig(builder.build());
    }

    //分享消息，发布至快手(分享消息还有分享到指定好友两种)
    public void shareMessage(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        // Stored before sending, so that a response arriving on this manager finds the callback
        // already in place.
        this.mShareMessageCallback = callback;
        ShareMessage.Req req = new ShareMessage.Req();
        req.transaction = "sharemessage";
        // The message is built even when the JSON is null, so the SDK then receives an empty
        // KwaiMediaMessage.
        req.message = parseKwaiMediaMessage(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    //分享到指定快手用户
    public void shareMessageToBuddy(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        this.mShareMessageToBuddyCallback = callback;
        ShareMessageToBuddy.Req req = new ShareMessageToBuddy.Req();
        req.transaction = "sharemessageToBuddy";
        // openId and targetOpenId are copied only when their keys are present. Otherwise they keep
        // the request's defaults.
        if (null != jsonObject) {
            if (jsonObject.containsKey("openId")) {
                req.openId = jsonObject.getString("openId");
            }
            if (jsonObject.containsKey("targetOpenId")) {
                req.targetOpenId = jsonObject.getString("targetOpenId");
            }
        }
        req.message = parseKwaiMediaMessage(jsonObject);
        sendReq(activity, req, jsonObject);
    }

    //跳转到快手个人主页
    public void showProfile(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        // The request carries no media. Only targetOpenId is read from the JSON, while sendReq
        // still applies the platform, session and pass-through keys from the same object.
        this.mShowProfileCallback = callback;
        ShowProfile.Req req = new ShowProfile.Req();
        req.transaction = "showProfile";
        if (null != jsonObject && jsonObject.containsKey("targetOpenId")) {
            req.targetOpenId = jsonObject.getString("targetOpenId");
        }
        sendReq(activity, req, jsonObject);
    }

    //多媒体分享，按transaction分发
    public void shareMedia(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        // The outer object only chooses the handler. The handler receives the inner media object
        // alone, so platformArray, sessionId and thirdExtraInfo are read from that inner object by
        // sendReq, not from this outer one. A null argument or an unknown transaction sends
        // nothing and never invokes the callback.
        if (null != jsonObject) {
            String transaction = jsonObject.getString("transaction");
            JSONObject mediaObject = jsonObject.getJSONObject("mediaInfo");
            //存在mediaObject时优先于mediaInfo
            if (jsonObject.containsKey("mediaObject")) {
                mediaObject = jsonObject.getJSONObject("mediaObject");
            }
            if ("SinglePicturePublish".equals(transaction)) {
                publishPicture(activity, mediaObject, callback);
            } else if ("SinglePictureEdit".equals(transaction)) {
                editPicture(activity, mediaObject, callback);
            } else if ("SingleVideoPublish".equals(transaction)) {
                publishSingleVideo(activity, mediaObject, callback);
            } else if ("SingleVideoEdit".equals(transaction)) {
                editSingleVideo(activity, mediaObject, callback);
            } else if ("SingleVideoClip".equals(transaction)) {
                clipSingleVideo(activity, mediaObject, callback);
            } else if ("MultiMediaClip".equals(transaction)) {
                clipMultiMedia(activity, mediaObject, callback);
            } else if ("AICutMedias".equals(transaction)) {
                aiCutMedias(activity, mediaObject, callback);
            }
        }
    }

    //发布图片
    public void publishPicture(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        // The picture-publish, picture-edit, video-edit, video-clip and multi-media-clip methods
        // all follow the same pattern. Each stores its own callback, builds its media info through
        // parsePostShareMediaInfo and adds the optional mini-program binding.
        this.mPublishPictureCallback = callback;
        SinglePicturePublish.Req req = new SinglePicturePublish.Req();
        req.transaction = "SinglePicturePublish";
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        // When plcBindInfo is present but null, the binding is set to null, because the parse
        // helper returns null for null input.
        if (null != jsonObject && jsonObject.containsKey("plcBindInfo")) {
            req.mPlcBindInfo = parseMiniProgramPlcBindInfo(jsonObject.getJSONObject("plcBindInfo"));
        }
        sendReq(activity, req, jsonObject);
    }

    //编辑图片
    public void editPicture(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        this.mEditPictureCallback = callback;
        SinglePictureEdit.Req req = new SinglePictureEdit.Req();
        req.transaction = "SinglePictureEdit";
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        if (null != jsonObject && jsonObject.containsKey("plcBindInfo")) {
            req.mPlcBindInfo = parseMiniProgramPlcBindInfo(jsonObject.getJSONObject("plcBindInfo"));
        }
        sendReq(activity, req, jsonObject);
    }

    //发布视频
    public void publishSingleVideo(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        this.mPublishSingleVideoCallback = callback;
        SingleVideoPublish.Req req = new SingleVideoPublish.Req();
        req.transaction = "SingleVideoPublish";
        // The cover and the binding are read only for a non-null object, while the media info
        // below also handles null.
        if (null != jsonObject) {
            if (jsonObject.containsKey("cover")) {
                String cover = jsonObject.getString("cover");
                if (cover.startsWith("content://")) {
                    req.mCover = cover;
                }else{
                    req.mCover = KuaiShouFileProvider.getFileUri(activity,cover);
                }
            }

            // Runs after cover, so when both keys are given the coverAsset value overwrites the
            // cover value in mCover.
            if (jsonObject.containsKey("coverAsset")) {
                String coverAsset = jsonObject.getString("coverAsset");
                if (coverAsset.startsWith("content://")) {
                    req.mCover = coverAsset;
                }else{
                    req.mCover = KuaiShouFileProvider.getFileUri(activity,coverAsset);
                }
            }
            if (jsonObject.containsKey("plcBindInfo")) {
                req.mPlcBindInfo = parseMiniProgramPlcBindInfo(jsonObject.getJSONObject("plcBindInfo"));
            }
        }
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        sendReq(activity, req, jsonObject);
    }

    //编辑视频
    public void editSingleVideo(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        this.mEditSingleVideoCallback = callback;
        SingleVideoEdit.Req req = new SingleVideoEdit.Req();
        req.transaction = "SingleVideoEdit";
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        if (null != jsonObject && jsonObject.containsKey("plcBindInfo")) {
            req.mPlcBindInfo = parseMiniProgramPlcBindInfo(jsonObject.getJSONObject("plcBindInfo"));
        }
        sendReq(activity, req, jsonObject);
    }

    //视频剪辑
    public void clipSingleVideo(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        this.mClipSingleVideoCallback = callback;
        SingleVideoClip.Req req = new SingleVideoClip.Req();
        req.transaction = "SingleVideoClip";
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        if (null != jsonObject && jsonObject.containsKey("plcBindInfo")) {
            req.mPlcBindInfo = parseMiniProgramPlcBindInfo(jsonObject.getJSONObject("plcBindInfo"));
        }
        sendReq(activity, req, jsonObject);
    }

    //多媒体剪辑
    public void clipMultiMedia(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        this.mClipMultiMediaCallback = callback;
        MultiMediaClip.Req req = new MultiMediaClip.Req();
        req.transaction = "MultiMediaClip";
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        if (null != jsonObject && jsonObject.containsKey("plcBindInfo")) {
            req.mPlcBindInfo = parseMiniProgramPlcBindInfo(jsonObject.getJSONObject("plcBindInfo"));
        }
        sendReq(activity, req, jsonObject);
    }

    //AI成片
    public void aiCutMedias(Activity activity, JSONObject jsonObject, UniJSCallback callback) {
        // Unlike the other media methods, this one reads no plcBindInfo, so only the media info
        // and the sendReq options reach the request.
        this.mAICutMediasCallback = callback;
        AICutMedias.Req req = new AICutMedias.Req();
        req.transaction = "AICutMedias";
        req.mediaInfo = parsePostShareMediaInfo(activity, jsonObject);
        sendReq(activity, req, jsonObject);
    }

    /**
     * Applies the options that every request kind shares, then sends. The session id defaults to
     * the one the API supplies, and a caller-supplied sessionId replaces it. With a null JSON
     * object the platform array is never set, so the "kwai_app" fallback applies only when an
     * object is given.
     */
    private void sendReq(Activity activity, BaseReq req, JSONObject jsonObject) {
        req.sessionId = this.mKwaiOpenAPI.getOpenAPISessionId();
        if (null != jsonObject) {
            //指定平台发送，未指定时默认kwai_app
            req.setPlatformArray(parsePlatformArray(jsonObject.getJSONArray("platformArray")));
            //透传字段
            if (jsonObject.containsKey("thirdExtraInfo")) {
                JSONObject thirdExtraInfoObject = jsonObject.getJSONObject("thirdExtraInfo");
                if (null != thirdExtraInfoObject) {
                    // The pass-through object is sent as a serialized JSON string, not as a map.
                    req.thirdExtraInfo = thirdExtraInfoObject.toJSONString();
                }
            }
            //传入的sessionId覆盖默认值
            if (jsonObject.containsKey("sessionId")) {
                req.sessionId = jsonObject.getString("sessionId");
            }
        }
        this.mKwaiOpenAPI.sendReq(req, activity);
    }

    /**
     * Never returns null: a null or empty object gives a message with no fields set. A web page
     * object is attached only when webpageUrl is present, so without it the message has no
     * mediaObject.
     */
    private KwaiMediaMessage parseKwaiMediaMessage(JSONObject jsonObject) {
        KwaiMediaMessage message = new KwaiMediaMessage();
        if (null != jsonObject) {
            if (jsonObject.containsKey("title")) {
                message.title = jsonObject.getString("title");
            }
            if (jsonObject.containsKey("description")) {
                message.description = jsonObject.getString("description");
            }
            if (jsonObject.containsKey("thumbData")) {
                // Goes through parseImageData, so thumbData may be a .png/.jpg/.jpeg path or
                // Base64 text, and an unreadable file leaves thumbData null.
                message.thumbData = parseImageData(jsonObject.getString("thumbData"));
            }
            if (jsonObject.containsKey("webpageUrl")) {
                KwaiWebpageObject webPage = new KwaiWebpageObject();
                webPage.webpageUrl = jsonObject.getString("webpageUrl");
                message.mediaObject = webPage;
            }
        }
        return message;
    }

    /**
     * Always returns an object, even for null input. The three asset keys all write the same
     * mMultiMediaAssets field in the order multiMediaAssets, imageAssets, videoAssets, and the
     * last non-empty one wins. For example, imageAssets ["a"] with videoAssets ["b"] sends only
     * ["b"]. An empty array leaves any earlier list in place.
     */
    private PostShareMediaInfo parsePostShareMediaInfo(Context context, JSONObject jsonObject) {
        PostShareMediaInfo postShareMediaInfo = new PostShareMediaInfo();
        if (null != jsonObject) {
            if (jsonObject.containsKey("multiMediaAssets")) {
                JSONArray assets = jsonObject.getJSONArray("multiMediaAssets");
                if (null != assets && assets.size() > 0) {
                    ArrayList<String> multiMediaAssets = new ArrayList<>();
                    for (int i = 0; i < assets.size(); i++) {
                        String asset = assets.getString(i);
                        if (asset.startsWith("content://")) {
                            multiMediaAssets.add(asset);
                        }else{
                            multiMediaAssets.add(KuaiShouFileProvider.getFileUri(context,asset));
                        }
                    }
                    postShareMediaInfo.mMultiMediaAssets = multiMediaAssets;
                }
            }
            if (jsonObject.containsKey("imageAssets")) {
                JSONArray assets = jsonObject.getJSONArray("imageAssets");
                if (null != assets && assets.size() > 0) {
                    ArrayList<String> multiMediaAssets = new ArrayList<>();
                    for (int i = 0; i < assets.size(); i++) {
                        String asset = assets.getString(i);
                        if (asset.startsWith("content://")) {
                            multiMediaAssets.add(asset);
                        }else{
                            multiMediaAssets.add(KuaiShouFileProvider.getFileUri(context,asset));
                        }
                    }
                    postShareMediaInfo.mMultiMediaAssets = multiMediaAssets;
                }
            }
            if (jsonObject.containsKey("videoAssets")) {
                JSONArray assets = jsonObject.getJSONArray("videoAssets");
                if (null != assets && assets.size() > 0) {
                    ArrayList<String> multiMediaAssets = new ArrayList<>();
                    for (int i = 0; i < assets.size(); i++) {
                        String asset = assets.getString(i);
                        if (asset.startsWith("content://")) {
                            multiMediaAssets.add(asset);
                        }else{
                            multiMediaAssets.add(KuaiShouFileProvider.getFileUri(context,asset));
                        }
                    }
                    postShareMediaInfo.mMultiMediaAssets = multiMediaAssets;
                }
            }
            if (jsonObject.containsKey("tag")) {
                postShareMediaInfo.mTag = jsonObject.getString("tag");
            }
            // Runs after tag and replaces it whenever the array is non-empty. Each element gets a
            // "#" prefix with no separator, so ["a","b"] becomes "#a#b". An empty array keeps the
            // single tag value.
            if (jsonObject.containsKey("tags")) {
                JSONArray tagArray = jsonObject.getJSONArray("tags");
                if (null != tagArray && tagArray.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < tagArray.size(); i++) {
                        sb.append("#").append(tagArray.getString(i));
                    }
                    postShareMediaInfo.mTag = sb.toString();
                }
            }
            if (jsonObject.containsKey("disableFallback")) {
                postShareMediaInfo.mDisableFallback = jsonObject.getBooleanValue("disableFallback");
            }
            if (jsonObject.containsKey("extraInfo")) {
                JSONObject extraInfoObject = jsonObject.getJSONObject("extraInfo");
                if (null != extraInfoObject) {
                    // Like thirdExtraInfo in sendReq, extraInfo is passed on as a JSON string.
                    postShareMediaInfo.mExtraInfo = extraInfoObject.toJSONString();
                }
            }
            if (jsonObject.containsKey("m2uExtraInfo")) {
                postShareMediaInfo.mM2uExtraInfo = jsonObject.getString("m2uExtraInfo");
            }
            if (jsonObject.containsKey("mediaInfoMap")) {
                JSONObject mediaObject = jsonObject.getJSONObject("mediaInfoMap");
                if (null != mediaObject) {
                    // Copies each top-level entry into a new HashMap, so the SDK receives a plain
                    // Map and not the fastjson object. Nested values are placed as they are.
                    Map<String, Object> mediaInfoMap = new HashMap<>();
                    for (String key : mediaObject.keySet()) {
                        mediaInfoMap.put(key, mediaObject.get(key));
                    }
                    postShareMediaInfo.mMediaInfoMap = mediaInfoMap;
                }
            }
        }
        return postShareMediaInfo;
    }

    /**
     * Returns null for null input, so callers can assign the result straight to mPlcBindInfo. Keys
     * absent from a non-null object leave their fields unset.
     */
    private MiniProgramPlcBindInfo parseMiniProgramPlcBindInfo(JSONObject jsonObject) {
        if (null != jsonObject) {
            MiniProgramPlcBindInfo info = new MiniProgramPlcBindInfo();
            if (jsonObject.containsKey("plcTitle")) {
                info.mPlcTitle = jsonObject.getString("plcTitle");
            }
            if (jsonObject.containsKey("mpAppId")) {
                info.mMpAppId = jsonObject.getString("mpAppId");
            }
            if (jsonObject.containsKey("mpPath")) {
                info.mMpPath = jsonObject.getString("mpPath");
            }
            return info;
        }
        return null;
    }

    /**
     * Skips silently when no callback was stored for the request kind. Otherwise it hands the
     * script a two-key object holding the SDK's error code and message unchanged.
     */
    private void onCallback(int errorCode, String errorMsg, UniJSCallback callback) {
        if (null != callback) {
            JSONObject result = new JSONObject();
            result.put("errorCode", errorCode);
            result.put("errorMsg", errorMsg);
            callback.invoke(result);
        }
    }

    @Override
    public void onRespResult(BaseResp baseResp) {
        if (null != baseResp) {
            if (baseResp instanceof ShareMessage.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mShareMessageCallback);
            } else if (baseResp instanceof ShareMessageToBuddy.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mShareMessageToBuddyCallback);
            } else if (baseResp instanceof ShowProfile.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mShowProfileCallback);
            } else if (baseResp instanceof SinglePicturePublish.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mPublishPictureCallback);
            } else if (baseResp instanceof SinglePictureEdit.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mEditPictureCallback);
            } else if (baseResp instanceof SingleVideoPublish.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mPublishSingleVideoCallback);
            } else if (baseResp instanceof SingleVideoEdit.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mEditSingleVideoCallback);
            } else if (baseResp instanceof SingleVideoClip.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mClipSingleVideoCallback);
            } else if (baseResp instanceof MultiMediaClip.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mClipMultiMediaCallback);
            } else if (baseResp instanceof AICutMedias.Resp) {
                onCallback(baseResp.errorCode, baseResp.errorMsg, mAICutMediasCallback);
            }
        }
    }
}
