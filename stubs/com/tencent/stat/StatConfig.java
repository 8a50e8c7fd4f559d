// Stand-in for the Tencent MTA analytics SDK (com.tencent.stat), which is not served here.
package com.tencent.stat;

public class StatConfig {

    public static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
