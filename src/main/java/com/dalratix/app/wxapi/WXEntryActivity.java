package com.dalratix.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 此类用来响应微信登录后的消息结果，名称注意不能随意更改CallBack，否则微信登录状态不会成功返回
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
