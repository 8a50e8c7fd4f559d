/*
 * Starts ZSSdk setup in two steps: the identifier library and logger in attachBaseContext, before
 * any onCreate, then the remaining SDKs once the application object is created.
 */
package com.zs;

import android.app.Application;
import android.content.Context;

public class ZSApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZSSdk.initMdid(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZSSdk.initSdk(this);
    }
}
