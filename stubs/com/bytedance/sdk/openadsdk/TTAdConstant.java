// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt here.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
