// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here.
// Not part of GDT's surface: how the stand-in answers. Every request is filled, later on the main
// thread, unless a test's own call has turned the fill off; then it is answered with the no-ad error.
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class StandIn {

    static final long ANSWER_MILLIS = 100;
    private static boolean sFill = true;

    // For tests only: whether requests are filled.
    public static void setFill(boolean fill) {
        sFill = fill;
    }

    public static boolean isFilled() {
        return sFill;
    }

    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }

    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ANSWER_MILLIS);
    }
}
