// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt here.
// Every request is filled, answered later on the main thread, unless a test's own call has turned
// the fill off; then each one is answered with the no-ad error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public static TTAdConfig config;
    static boolean fill = true;
    private static TTAdManager sManager;

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        sManager = new TTAdManager();
        return sManager;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    // For tests only: whether requests are filled.
    public static void setFill(boolean filled) {
        fill = filled;
    }
}
