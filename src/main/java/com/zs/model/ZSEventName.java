/*
 * Event names passed as the first argument to ZSSdkProxy.evalString, which sends them with a
 * Base64 JSON payload to the activity. Each value equals its constant's name, so the string seen
 * by the page matches the Java identifier.
 */
package com.zs.model;

public class ZSEventName {

    public static final String ON_SHOW                      = "ON_SHOW";                    // 恢复游戏
    public static final String ON_HIDE                      = "ON_HIDE";                    // 暂停游戏
    public static final String BANNER_AD_SHOW               = "BANNER_AD_SHOW";             // 展示Banner广告
    public static final String REWARDED_VIDEO_AD_SHOW       = "REWARDED_VIDEO_AD_SHOW";     // 展示激励广告
    public static final String REWARDED_VIDEO_AD_CLOSE      = "REWARDED_VIDEO_AD_CLOSE";    // 关闭激励广告
    public static final String LOGIN                        = "LOGIN";                      // 登录
    public static final String COMMAND_SENDAUTH             = "COMMAND_SENDAUTH";           // 微信登录
    public static final String DOWNLOAD_APK                 = "DOWNLOAD_APK";               // 游戏互推——下载游戏

}
