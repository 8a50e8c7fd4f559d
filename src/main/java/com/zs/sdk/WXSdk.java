/*
 * Wraps the WeChat open SDK. regToWx stores the app id in the static sAppId and registers it.
 * sendAuthRequest builds a new API object with that stored id, so regToWx has to run first.
 */
package com.zs.sdk;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXSdk {

    public static String sAppId;

    // 将应用的appId注册到微信
    public static void regToWx(Context context, String appId) {
        sAppId = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    // 微信授权登录，结果回到 WXEntryActivity
    public static void sendAuthRequest(Context context, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        WXAPIFactory.createWXAPI(context, sAppId, true).sendReq(req);
    }
}
