// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here.
// A loaded video expires 30 minutes after it loaded; a show plays it through at once: shown,
// exposed, completed, rewarded, closed. A video already shown, or expired, does not play: the
// show is answered with an error.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    static final long LIFETIME_MILLIS = 30 * 60 * 1000;

    private final RewardVideoADListener mListener;
    private boolean mHasShown;
    private long mExpireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        StandIn.answerLater(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.isFilled()) {
                    mListener.onError(StandIn.noAd());
                    return;
                }
                mHasShown = false;
                mExpireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MILLIS;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mHasShown;
    }

    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    public void showAD() {
        final boolean playable = !mHasShown && SystemClock.elapsedRealtime() < mExpireTimestamp;
        mHasShown = true;
        StandIn.answerLater(new Runnable() {
            @Override
            public void run() {
                if (!playable) {
                    mListener.onError(new AdError(5010, "video shown or expired"));
                    return;
                }
                mListener.onADShow();
                mListener.onADExpose();
                mListener.onVideoComplete();
                mListener.onReward();
                mListener.onADClose();
            }
        });
    }
}
