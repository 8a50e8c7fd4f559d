// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {

    public static boolean multiProcess;

    public static void setMultiProcess(boolean multi) {
        multiProcess = multi;
    }
}
