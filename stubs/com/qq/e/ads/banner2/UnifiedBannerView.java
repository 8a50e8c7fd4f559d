// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here.
// A banner that has come shows one solid colour.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;

public class UnifiedBannerView extends FrameLayout {

    static final int COLOR = Color.rgb(33, 150, 243);

    private final UnifiedBannerADListener mListener;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void loadAD() {
        StandIn.answerLater(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (StandIn.isFilled()) {
                    setBackgroundColor(COLOR);
                    mListener.onADReceive();
                } else {
                    mListener.onNoAD(StandIn.noAd());
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
