/*
 * Exposes Kwai (Kuaishou) OpenSDK features to uni-app JavaScript as @UniJSMethod calls on a
 * UniModule. The install and API-support checks ask KwaiPlatformUtil about two platform ids and
 * return one boolean. auth builds a KwaiAuthRequest from the JS options and turns the SDK's three
 * listener outcomes into JSON callbacks. The sharing, publishing and editing calls hand the
 * current Activity to the KuaiShouManager singleton. The URI helpers map local paths through
 * KuaiShouFileProvider.
 */
package com.velrotor.kuaishou;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手分享
 */
public class KuaiShouModule extends UniModule {


    /**
     * 判断快手应用是否安装
     * @param uniJSCallback
     */
    @UniJSMethod
    public void isAppInstalled(UniJSCallback uniJSCallback) {
        String[] platforms = new String[]{
                "kwai_app",
                "nebula_app"
        };
        // Counts the ids the SDK reports as installed, so the result is true if either app is
        // present; with only "nebula_app" installed the size is 1 and the callback gets true.
        Boolean isAppInstalled = KwaiPlatformUtil.validateAppInstalled(mUniSDKInstance.getContext(), platforms).size()>0;
        // Without a callback the check still runs, but its result is dropped.
        if(uniJSCallback!=null){
            uniJSCallback.invoke(isAppInstalled);
        }
    }

    /**
     * 判断快手应用是否支持sdk
     * @param uniJSCallback
     */
    @UniJSMethod
    public void isAppSupportAPI(UniJSCallback uniJSCallback) {
        ArrayList<String> platforms = new ArrayList<>();
        platforms.add("kwai_app");
        platforms.add("nebula_app");
        // This is the same either-app rule as the install check, but it asks whether an installed
        // app supports the SDK API rather than merely whether it exists.
        Boolean isAppSupportApi = KwaiPlatformUtil.matchSupportAPI(mUniSDKInstance.getContext(), platforms).size()>0;
        if(uniJSCallback!=null){
            uniJSCallback.invoke(isAppSupportApi);
        }
    }

    /**
     * 发起授权，获取授权码
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void auth(JSONObject object, final UniJSCallback jsCallback) {
        // If the options are null or the context is not an Activity, the method returns without
        // ever invoking jsCallback, so the JS side gets no response at all.
        if(object!=null && mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KwaiAuthRequest.Builder builder = new KwaiAuthRequest.Builder();
            // The optional state is passed to the SDK, which returns it in the success or failure
            // payload so the caller can match replies to requests.
            if (object.containsKey("state")) {
                builder.setState(object.getString("state"));
            }
            // The mode is fixed to "code", which is why the success payload carries an
            // authorization code rather than a token.
            builder.setAuthMode("code");
            // When JS omits loginType it defaults to 1. When the key is present, getIntValue reads
            // it as an int.
            if (object.containsKey("loginType")) {
                builder.setLoginType(object.getIntValue("loginType"));
            } else {
                builder.setLoginType(1);
            }
            // If "platformArray" is absent, getJSONArray yields null, and that null is what
            // reaches parsePlatformArray.
            builder.setPlatformArray(KuaiShouManager.parsePlatformArray(object.getJSONArray("platformArray")));
            // The SDK reports back asynchronously through exactly one of the three listener
            // methods below, each building its own JSON shape.
            KwaiAuthAPI.getInstance().sendRequest(mContext, builder.build(), new ILoginListener() {
                @Override
                public void onSuccess(InternalResponse data) {
                    if(jsCallback!=null){
                        JSONObject callback = new JSONObject();
                        // Success is marked errorCode 1 so JS can tell it apart from cancel (-1)
                        // and from the SDK error codes passed through on failure.
                        callback.put("errorCode",1);
                        // With a null response, JS receives only errorCode 1 and no code, state or
                        // message.
                        if(data!=null) {
                            callback.put("errorMsg",data.getErrorMsg());
                            callback.put("state",data.getState());
                            callback.put("code",data.getCode());
                        }
                        jsCallback.invoke(callback);
                    }
                }

                @Override
                public void onFailed(String state, int errCode, String errMsg) {
                    if(jsCallback!=null){
                        JSONObject callback = new JSONObject();
                        // The failure payload passes the SDK's state, code and message through
                        // unchanged.
                        callback.put("state",state);
                        callback.put("errorCode",errCode);
                        callback.put("errorMsg",errMsg);
                        jsCallback.invoke(callback);
                    }
                }

                @Override
                public void onCancel() {
                    if(jsCallback!=null){
                        // A cancel carries no state, only errorCode -1 and the fixed message
                        // "onCancel".
                        JSONObject callback = new JSONObject();
                        callback.put("errorCode",-1);
                        callback.put("errorMsg", "onCancel");
                        jsCallback.invoke(callback);
                    }
                }
            });
        }
    }



    /**
     * Stores the JS-supplied config on the shared manager singleton without validation or
     * callback. Later calls through that singleton can therefore see it, including a null object.
     */
    @UniJSMethod
    public void setOpenSdkConfig(JSONObject object) {
        KuaiShouManager.getInstance().setOpenSdkConfig(object);
    }

    /**
     * 分享图文
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void shareMessage(JSONObject object, final UniJSCallback jsCallback) {
        // Like each forwarding method below, this needs an Activity context. Otherwise nothing is
        // sent to the manager and this method does not invoke jsCallback.
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().shareMessage(mContext, object, jsCallback);
        }
    }

    /**
     * 分享图文到用户
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void shareMessageToBuddy(JSONObject object, final UniJSCallback jsCallback) {
        // Options and callback go to the manager as given, so any validation or result reporting
        // happens there.
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().shareMessageToBuddy(mContext, object, jsCallback);
        }
    }

    /**
     * 展示用户信息
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void showProfile(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().showProfile(mContext, object, jsCallback);
        }
    }

    /**
     * 分享媒体H5页面
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void shareMedia(JSONObject object, final UniJSCallback jsCallback) {
        // Null options are not filtered here; only the context type is checked before delegating.
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().shareMedia(mContext, object, jsCallback);
        }
    }

    /**
     * 快手相册选择图片
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void publishPicture(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().publishPicture(mContext, object, jsCallback);
        }
    }

    /**
     * 启动快手图片编辑界面
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void editPicture(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().editPicture(mContext, object, jsCallback);
        }
    }

    /**
     * 快手相册选择视频
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void publishSingleVideo(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().publishSingleVideo(mContext, object, jsCallback);
        }
    }

    /**
     * 启动快手视频编辑界面
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void editSingleVideo(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().editSingleVideo(mContext, object, jsCallback);
        }
    }


    /**
     * 启动快手视频裁剪界面，最终返回裁剪后的视频和封面
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void clipSingleVideo(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().clipSingleVideo(mContext, object, jsCallback);
        }
    }

    /**
     * 快手多媒体N次编辑压缩
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void clipMultiMedia(JSONObject object, final UniJSCallback jsCallback) {
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().clipMultiMedia(mContext, object, jsCallback);
        }
    }

    /**
     * 快手多媒体压缩处理（AI生成短视频）
     * @param object
     * @param jsCallback
     */
    @UniJSMethod
    public void aiCutMedias(JSONObject object, final UniJSCallback jsCallback) {
        // Follows the same forwarding pattern: the Activity, raw options and callback go to the
        // manager's aiCutMedias.
        if(mUniSDKInstance.getContext() instanceof Activity){
            Activity mContext = (Activity) mUniSDKInstance.getContext();
            KuaiShouManager.getInstance().aiCutMedias(mContext, object, jsCallback);
        }
    }

    /**
     * 相册权限默认允许
     * @param jsCallback
     */
    @UniJSMethod
    public void checkAlbumPermission(UniJSCallback jsCallback) {
        // Reports the album permission as granted with an empty message. No Android permission is
        // actually checked, so JS code relying on this result always proceeds.
        if(jsCallback!=null){
            JSONObject object = new JSONObject();
            object.put("result", true);
            object.put("msg", "");
            jsCallback.invoke(object);
        }
    }

    /**
     * 获取图片URI
     * @param paths
     * @param jsCallback
     */
    @UniJSMethod
    public void getImageAssets(List<String> paths, UniJSCallback jsCallback) {
        List<String> uris = new ArrayList<>();
        // A null or empty list yields an empty list in the callback. Otherwise each path produces
        // one URI in the same order, so ["a.jpg","b.jpg"] gives two URIs whose positions match
        // their inputs.
        if(paths!=null && paths.size()>0){
            for (String path : paths){
                uris.add(KuaiShouFileProvider.getFileUri(mUniSDKInstance.getContext(),path));
            }
        }
        if(jsCallback!=null){
            jsCallback.invoke(uris);
        }
    }

    /**
     * 获取视频URI
     * @param paths
     * @param jsCallback
     */
    @UniJSMethod
    public void getVideoAssets(List<String> paths, UniJSCallback jsCallback) {
        // The video mapping is identical to the image mapping and uses the same file provider, so
        // both kinds of media produce URIs the same way.
        List<String> uris = new ArrayList<>();
        if(paths!=null && paths.size()>0){
            for (String path : paths){
                uris.add(KuaiShouFileProvider.getFileUri(mUniSDKInstance.getContext(),path));
            }
        }
        if(jsCallback!=null){
            jsCallback.invoke(uris);
        }
    }

    /**
     * 获取文件URI
     * @param path
     * @param jsCallback
     */
    @UniJSMethod
    public void getFileUri(String path, UniJSCallback jsCallback) {
        // The single path, including a null one, goes straight to the provider, and whatever
        // string it returns is passed to JS.
        String uri = KuaiShouFileProvider.getFileUri(mUniSDKInstance.getContext(),path);
        if(jsCallback!=null){
            jsCallback.invoke(uri);
        }
    }

    /**
     * 获取文件URI列表
     * @param paths
     * @param jsCallback
     */
    @UniJSMethod
    public void getFileUriList(List<String> paths, UniJSCallback jsCallback) {
        List<String> uris = new ArrayList<>();
        // A null list is treated like an empty one, so the callback still fires, with an empty
        // list.
        if(paths!=null && paths.size()>0){
            for (String path : paths){
                uris.add(KuaiShouFileProvider.getFileUri(mUniSDKInstance.getContext(),path));
            }
        }
        if(jsCallback!=null){
            jsCallback.invoke(uris);
        }
    }


    /**
     * Wraps any payload as {"type": type, "data": data} before invoking the callback. It does
     * nothing when the callback is null.
     */
    private void onCallback(String type , Object data, UniJSCallback jsCallback) {
        if(jsCallback!=null){
            JSONObject object = new JSONObject();
            object.put("type",type);
            object.put("data",data);
            jsCallback.invoke(object);
        }
    }
}
