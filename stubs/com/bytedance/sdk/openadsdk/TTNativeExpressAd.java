// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt here.
// An express ad renders to a plain view of one solid colour at the accepted size; with no accepted
// height, the image's aspect gives it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    static final int COLOR = Color.rgb(255, 152, 0);

    private final Context mContext;
    private final AdSlot mAdSlot;
    private ExpressAdInteractionListener mListener;
    private boolean mDestroyed;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mContext = context;
        mAdSlot = adSlot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    // One ad is all there is: nothing to slide to.
    public void setSlideIntervalTime(int intervalTime) {
    }

    // No one here dislikes or downloads an ad.
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) {
                    return;
                }
                float width = mAdSlot.expressWidth;
                float height = mAdSlot.expressHeight > 0 ? mAdSlot.expressHeight
                        : width * mAdSlot.imageHeight / mAdSlot.imageWidth;
                float density = mContext.getResources().getDisplayMetrics().density;
                View view = new View(mContext);
                view.setBackgroundColor(COLOR);
                view.setLayoutParams(new FrameLayout.LayoutParams(Math.round(width * density), Math.round(height * density)));
                mListener.onRenderSuccess(view, width, height);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
