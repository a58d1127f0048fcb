package com.dalratix.app.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 此类用来响应微信支付后的消息结果，名称注意不能随意更改，否则微信支付状态不会成功返回
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity{

}
