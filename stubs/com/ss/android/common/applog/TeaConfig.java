// Stand-in for the ByteDance TeaAgent analytics SDK (com.ss.android.common.applog), which is not served here.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {

    public Context context;
    public String appName;
    public String channel;
    public int aid;
}
