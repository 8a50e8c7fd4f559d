/*
 * Bridges a page running in a WebView to native features. Static methods marked
 * @JavascriptInterface are called from script, and results return either as a value or through
 * evalString, which JSON-encodes a payload, Base64-encodes it and passes it with an event name to
 * the activity. All state is static, so whichever activity was set last by the constructor or init
 * serves every call. Ad, download, web, WeChat and vibration work is posted with runOnUiThread.
 * log, toasts, login, system info and the report methods run on the calling thread.
 */
package com.zs.proxy;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zs.ZSSdk;
import com.zs.activity.BaseActivity;
import com.zs.game.BuildConfig;
import com.zs.game.R;
import com.zs.listener.ZSDownloadApkListener;
import com.zs.model.ZSEventName;
import com.zs.model.ZSGameInfo;
import com.zs.sdk.WXSdk;
import com.zs.util.ZSSystemInfoUtil;
import com.zs.util.ZSUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSSdkProxy {

    /**
     * Shared by every static method, and replaced by each constructor or init call.
     */
    private static BaseActivity app;
    private static final int SDK_VERSION = 2;
    /**
     * Cached JSON from getSystemInfoSync, built once per process and then returned as is.
     */
    private static String systemInfo;

    public ZSSdkProxy(BaseActivity app) {
        ZSSdkProxy.app = app;
    }

    public static void init(BaseActivity activity) {
        app = activity;
    }

    /**
     * An empty string payload becomes the JSON text "" with its quotes before Base64 encoding, so
     * the page still receives a non-empty argument.
     */
    public void onPause() {
        evalString(ZSEventName.ON_HIDE, "");
    }

    public void onResume() {
        evalString(ZSEventName.ON_SHOW, "");
    }

    // 日志
    @JavascriptInterface
    public static void log(String content) {
        Logger.d(content);
    }

    // 获取游戏盒子投放渠道
    @JavascriptInterface
    public static String getGamePortalChannel() {
        return app.getResources().getString(R.string.game_portal_channel);
    }

    // 获取ZSSdk渠道号
    @JavascriptInterface
    public static String getZSChannel() {
        return ZSSdk.channel;
    }

    // 下载apk
    @JavascriptInterface
    public static void downloadApk(final String gameInfo) {
        // The game info is parsed on the calling thread, and only the download itself runs on the
        // UI thread. A fresh ZSDownloadProxy is created per request.
        final ZSGameInfo info = JSON.parseObject(gameInfo, ZSGameInfo.class);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One map serves every callback of this download, so keys build up over time. For
                // example, onFailed after onStart sends status onFailed with msg set to the error
                // text, and any earlier msg is overwritten, not cleared.
                final Map<String, Object> map = new HashMap<>();
                new ZSDownloadProxy().downloadApk(app, info.downUrl, info.pkgName, info.name, new ZSDownloadApkListener() {
                    @Override
                    public void onExist() {
                        map.put("status", "onExist");
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }

                    @Override
                    public void onStart() {
                        map.put("status", "onStart");
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }

                    @Override
                    public void onPaused() {
                        map.put("status", "onPaused");
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }

                    @Override
                    public void onPending() {
                        map.put("status", "onPending");
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }

                    @Override
                    public void onRunning() {
                        map.put("status", "onRunning");
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }

                    @Override
                    public void onSuccess() {
                        map.put("status", "onSuccess");
                        // On success, msg carries the original game-info JSON string so the page
                        // can tell which game finished.
                        map.put("msg", gameInfo);
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        map.put("status", "onFailed");
                        map.put("msg", errMsg);
                        evalString(ZSEventName.DOWNLOAD_APK, map);
                    }
                });
            }
        });
    }

    // 打开web页面
    @JavascriptInterface
    public static void navigateToWeb(final String gameInfo) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike downloadApk, parsing here happens inside the posted task on the UI
                // thread.
                ZSGameInfo info = JSON.parseObject(gameInfo, ZSGameInfo.class);
                app.openWeb(info);
            }
        });
    }

    @JavascriptInterface
    public static void showToast(String text, int duration) {
        ZSUtil.showToast(app, text, duration);
    }

    @JavascriptInterface
    public static String getSystemInfoSync() {
        // Only the first call builds the JSON. The version joins name and code with a dot, so a
        // name of 1.0.8 and a code of 6 give 1.0.8.6.
        if (!TextUtils.isEmpty(systemInfo)) {
            return systemInfo;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("windowWidth", ZSSystemInfoUtil.getScreenDensityWidth(app));
        map.put("version", ZSSystemInfoUtil.getVersionName(app) + "." + ZSSystemInfoUtil.getVersionCode(app));
        map.put("language", ZSSystemInfoUtil.getLanguage(app));
        map.put("SDKVersion", SDK_VERSION);
        systemInfo = JSON.toJSONString(map);

        return systemInfo;
    }

    @JavascriptInterface
    public static void login() {
        // Falls back to a UUID when the OAID is empty. The id is sent as the code of a LOGIN event
        // on the calling thread before loginEvent is recorded.
        String id = ZSSdk.oaid;
        if (TextUtils.isEmpty(id)) {
            id = ZSSystemInfoUtil.getUUID(app);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", id);
        evalString(ZSEventName.LOGIN, map);
        ZSUtil.loginEvent(app);
    }

    @JavascriptInterface
    public static void initWX(final String appID) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WXSdk.regToWx(app, appID);
            }
        });
    }

    // 检测更新
    @JavascriptInterface
    public static void updateApk(String json, String log) {
    }

    // 微信登录
    @JavascriptInterface
    public static void sendAuthRequest(final int type, final String state) {
        // Only type 0 starts a WeChat auth request; any other type returns without a reply.
        if (type == 0) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WXSdk.sendAuthRequest(app, state);
                }
            });
        }
    }

    // 是否可以显示Banner广告
    @JavascriptInterface
    public static boolean isBannerAdValid() {
        // With no ad proxy, the answer is false instead of a call on null.
        if (app.getAdProxy() == null) {
            return false;
        }
        return app.getAdProxy().isBannerAdValid();
    }

    // 显示Banner广告
    @JavascriptInterface
    public static void showBannerAd(final int type) {
        // With no ad proxy, a BANNER_AD_SHOW event with status false is sent at once so the page
        // gets an answer. Otherwise this method sends no event itself.
        if (app.getAdProxy() == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", false);
            evalString(ZSEventName.BANNER_AD_SHOW, map);
            return;
        }

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().showBannerAd(type);
            }
        });
    }

    // 隐藏Banner广告
    @JavascriptInterface
    public static void hideBannerAd() {
        // Hiding without an ad proxy is a silent no-op, and no event is sent.
        if (app.getAdProxy() == null) {
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().hideBannerAd();
            }
        });
    }

    // 是否可以显示激励视频广告
    @JavascriptInterface
    public static boolean isRewardedVideoAdValid() {
        if (app.getAdProxy() == null) {
            return false;
        }
        return app.getAdProxy().isRewardedVideoAdValid();
    }

    //展示激励视频广告
    @JavascriptInterface
    public static void showRewardedVideoAd(final int type) {
        // Same pattern as showBannerAd: without an ad proxy, a REWARDED_VIDEO_AD_SHOW event with
        // status false is sent right away.
        if (app.getAdProxy() == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", false);
            evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, map);
            return;
        }

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().showRewardedVideoAd(type);
            }
        });
    }

    // 展示插屏广告
    @JavascriptInterface
    public static void showInterstitialAdAd() {
        // do nothing
    }

    // 展示原生模板广告
    @JavascriptInterface
    public static void showNativeAd(final int type, final int width, final int offsetLeft, final int offsetTop) {
        Logger.d("showNativeAd");
        if (app.getAdProxy() == null) {
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().showNativeAd(type, width, offsetLeft, offsetTop);
            }
        });
    }

    // 隐藏原生模板广告
    @JavascriptInterface
    public static void hideNativeAd() {
        if (app.getAdProxy() == null) {
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().hideNativeAd();
            }
        });
    }

    // 长震动（400ms）
    @JavascriptInterface
    public static void vibrateLong() {
        // Duration in milliseconds passed to ZSUtil.vibrator; vibrateShort uses 15.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSUtil.vibrator(app, 400);
            }
        });
    }

    // 轻微震动（15ms）
    @JavascriptInterface
    public static void vibrateShort() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSUtil.vibrator(app, 15);
            }
        });
    }

    // 自定义属性上传
    @JavascriptInterface
    public static void reportCustomProperty(final String json) {
        // Invalid JSON is only printed as a stack trace, and the page gets no error back.
        try {
            JSONObject object = new JSONObject(json);
            ZSUtil.reportCustomProperty(app, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 友盟自定义事件上传
    @JavascriptInterface
    public static void trackCustomKVEvent(String event, String label) {
        ZSUtil.trackCustomKVEvent(app, event, label);
    }

    // 友盟游戏——等级事件上传
    @JavascriptInterface
    public static void trackCustomBeginKVEvent(String eventName, String setLabel) {
        ZSUtil.trackCustomBeginKVEvent(app, eventName, setLabel);
    }

    // 友盟游戏——等级事件上传
    @JavascriptInterface
    public static void trackCustomEndKVEvent(String eventName, String setLabel) {
        ZSUtil.trackCustomEndKVEvent(app, eventName, setLabel);
    }

    // 是否为调试包
    @JavascriptInterface
    public static boolean isAppDebug() {
        // Reflects the generated DEBUG flag, which parses to false in this build.
        return BuildConfig.DEBUG;
    }

    /**
     * The JSON text is Base64-encoded with NO_WRAP, so the argument is one line with no newline
     * breaks. For example, a map holding status false becomes {"status":false} before encoding.
     */
    public static void evalString(String funName, Object data) {
        String dataStr = JSON.toJSONString(data);
        app.evalString(funName, Base64.encodeToString(dataStr.getBytes(), Base64.NO_WRAP));
    }
}
