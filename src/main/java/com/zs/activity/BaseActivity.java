/*
 * Common base for the program's screens. It forwards lifecycle events to ZSSdk, holds an optional
 * ZSAdProxy, and declares openWeb and evalString for each screen to implement.
 */
package com.zs.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zs.ZSSdk;
import com.zs.ad.ZSAdProxy;
import com.zs.model.ZSGameInfo;

public abstract class BaseActivity extends AppCompatActivity {

    private ZSAdProxy mZSAdProxy = null;

    /**
     * getAdProxy returns null until a subclass calls this.
     */
    protected void initAd() {
        mZSAdProxy = new ZSAdProxy();
        mZSAdProxy.initView(this);
    }

    public ZSAdProxy getAdProxy() {
        return mZSAdProxy;
    }

    /**
     * Android invokes this two-argument onCreate only for activities whose persistableMode is
     * persistAcrossReboots; subclasses that override the one-argument onCreate do not pass through
     * it.
     */
    @Override
    public void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
        super.onCreate(bundle, persistableBundle);
        ZSSdk.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZSSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSSdk.onPause(this);
    }

    public abstract void openWeb(final ZSGameInfo game);

    public abstract void evalString(final String event, final String data);
}
