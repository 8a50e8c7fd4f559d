// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    static final int NO_AD = 20001;
    static final long ANSWER_MILLIS = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        // The answer comes after a fixed 100 ms on the main thread and no request goes out, unlike
        // the public SDK, which answers once its server has replied.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.fill) {
                    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, adSlot)));
                } else {
                    listener.onError(NO_AD, "no ad");
                }
            }
        }, ANSWER_MILLIS);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.fill) {
                    // The video counts as cached as soon as it loads here, while the public SDK
                    // reports caching only after the video file has downloaded.
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                    listener.onRewardVideoCached();
                } else {
                    listener.onError(NO_AD, "no ad");
                }
            }
        }, ANSWER_MILLIS);
    }
}
