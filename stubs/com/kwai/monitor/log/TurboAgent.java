// Stand-in for the Kuaishou Turbo analytics SDK (com.kwai.monitor.log), which is not served here.
// It keeps the configuration it was started with, where a test can read it.
package com.kwai.monitor.log;

public class TurboAgent {

    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }
}
