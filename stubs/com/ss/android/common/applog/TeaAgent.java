// Stand-in for the ByteDance TeaAgent analytics SDK (com.ss.android.common.applog), which is not served here.
// It keeps its configuration and the screen in the foreground, where a test can read them.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaAgent {

    public static TeaConfig config;
    public static Context resumed;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }
}
