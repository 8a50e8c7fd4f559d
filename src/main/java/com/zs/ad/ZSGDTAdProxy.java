/*
 * Serves banner and rewarded video ads through the com.qq.e SDK and reports rewarded-video events
 * to the game through ZSSdkProxy.evalString. initView adds a hidden bottom-centred container to
 * the activity, puts a banner view in it and creates the rewarded video object. SDK listener
 * callbacks then set the validity flags that ZSAdProxy polls. Showing a banner only makes the
 * container visible, while showing a video either plays a ready ad or reloads and lets onADLoad
 * play it.
 */
package com.zs.ad;

import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zs.activity.BaseActivity;
import com.zs.game.R;
import com.zs.model.ZSEventName;
import com.zs.proxy.ZSSdkProxy;

import java.util.HashMap;
import java.util.Locale;

public class ZSGDTAdProxy implements ZSIAdProxy {
    /**
     * Holds the current banner view; starts GONE so nothing appears until showBannerAd.
     */
    private FrameLayout mExpressContainer;
    /**
     * Set when a show request could not play at once; onADLoad then plays the next loaded video
     * and clears it, and onError clears it so a later load does not play unasked.
     */
    private boolean mAutoRewardAd;
    private RewardVideoAD mRewardVideoAD;
    private boolean mRewardAdValid;
    /**
     * Set by onReward and read by onADClose as the isEnded value, then reset so the next video
     * starts unrewarded.
     */
    private boolean mRewardVerify;
    private BaseActivity mActivity;
    private UnifiedBannerView mUnifiedBannerView;
    /**
     * Set by the banner listener: true after onADReceive, false after onNoAD.
     */
    private boolean mBannerAdValid;

    @Override
    public void initView(BaseActivity activity) {
        MultiProcessFlag.setMultiProcess(true);
        mActivity = activity;

        mExpressContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        activity.addContentView(mExpressContainer, layoutParam);

        mExpressContainer.setVisibility(View.GONE);

        if (getBanner() != null) {
            getBanner().loadAD();
        }

        loadRewardedVideoAd();
        initRewardedAd();
    }

    @Override
    public boolean isBannerAdValid() {
        return mBannerAdValid;
    }

    @Override
    public void loadBannerAd() {
        if (getBanner() != null) {
            getBanner().loadAD();
        }
    }

    @Override
    public void showBannerAd() {
        // Only reveals the container; whatever banner view it holds is shown whether or not
        // mBannerAdValid is true.
        mExpressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBannerAd() {
        if (mExpressContainer.getVisibility() == View.VISIBLE) {
            mExpressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRewardedVideoAdValid() {
        return mRewardAdValid;
    }

    @Override
    public void hideRewardedVideoAd() {

    }

    @Override
    public void loadRewardedVideoAd() {
        if (mRewardVideoAD != null) {
            mRewardVideoAD.loadAD();
        }
    }

    @Override
    public void showRewardedVideoAd() {
        // Cleared first; only the reload branches below set it again.
        mAutoRewardAd = false;
        if (mRewardVideoAD != null && mRewardAdValid) {
            // Plays only an unseen ad with more than a second left before expiry; e.g. with an
            // expiry of 50000 ms and elapsedRealtime 49200, 49200 < 49000 is false, so the ad is
            // reloaded instead. A played ad keeps mRewardAdValid true, so hasShown is what sends
            // the next request down the reload path.
            if (!mRewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < mRewardVideoAD.getExpireTimestamp() - 1000) {
                mRewardVideoAD.showAD();
            } else {
                mRewardAdValid = false;
                mRewardVideoAD.loadAD();
                mAutoRewardAd = true;
            }
        } else {
            mRewardAdValid = false;
            if (mRewardVideoAD != null) {
                mRewardVideoAD.loadAD();
            }
            mAutoRewardAd = true;
        }
    }

    private void initRewardedAd() {
        // Without both ids mRewardVideoAD stays null, so show calls only set flags and the ad is
        // never reported valid.
        String appId = mActivity.getResources().getString(R.string.gdt_app_id);
        String posId = mActivity.getResources().getString(R.string.gdt_rewarded_video_ad_id);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            Logger.d("No appId or posId");
            return;
        }
        mRewardVideoAD = new RewardVideoAD(mActivity, appId, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.d("onADLoad");
                // Marks the ad playable and, if a show request was waiting, plays it now.
                mRewardAdValid = true;
                if (mAutoRewardAd) {
                    mRewardVideoAD.showAD();
                    mAutoRewardAd = false;
                }
            }

            @Override
            public void onVideoCached() {
                Logger.d("onVideoCached");
            }

            @Override
            public void onADShow() {
                Logger.d("onADShow");
                // Tells the game a video started, with status always true.
                HashMap<String, Object> map = new HashMap<>();
                map.put("status", true);
                ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, map);
            }

            @Override
            public void onADExpose() {
                Logger.d("onADExpose");
            }

            @Override
            public void onReward() {
                Logger.d("onReward");
                mRewardVerify = true;
            }

            @Override
            public void onADClick() {
                Logger.d("onADClick");
            }

            @Override
            public void onVideoComplete() {
                Logger.d("onVideoComplete");
            }

            @Override
            public void onADClose() {
                Logger.d("onADClose");
                HashMap<String, Object> map = new HashMap<>();
                // isEnded is true only if onReward fired during this showing.
                map.put("isEnded", mRewardVerify);
                ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_CLOSE, map);
                if (mRewardVerify) {
                    mRewardVerify = false;
                }

                // Reloads right after closing so a fresh ad can be ready for the next show.
                mRewardVideoAD.loadAD();
            }

            @Override
            public void onError(AdError error) {
                mRewardAdValid = false;
                mAutoRewardAd = false;
                Logger.d("onError");
            }
        });
        mRewardVideoAD.loadAD();
    }

    /**
     * Each call removes and destroys the previous banner view, then, when both ids are set, builds
     * a new one and attaches it to the container, so loadBannerAd starts from a fresh view.
     * Returns null when either resource id is empty, and callers then skip loading.
     */
    private UnifiedBannerView getBanner() {
        if (mUnifiedBannerView != null) {
            mExpressContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        String appId = mActivity.getResources().getString(R.string.gdt_app_id);
        String posId = mActivity.getResources().getString(R.string.gdt_banner_ad_id);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            Logger.d("No appId or posId");
            return null;
        }
        mUnifiedBannerView = new UnifiedBannerView(mActivity, appId, posId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        Logger.d(String.format(Locale.getDefault(),
                                "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                                error.getErrorMsg()));

                        mBannerAdValid = false;
                    }

                    @Override
                    public void onADReceive() {
                        Logger.d("onADReceive");
                        mBannerAdValid = true;
                    }

                    @Override
                    public void onADExposure() {
                        Logger.d("onADExposure");
                    }

                    @Override
                    public void onADClosed() {
                        Logger.d("onADClosed");
                    }

                    @Override
                    public void onADClicked() {
                        Logger.d("onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Logger.d("onADLeftApplication");
                    }

                    @Override
                    public void onADOpenOverlay() {
                        Logger.d("onADOpenOverlay");
                    }

                    @Override
                    public void onADCloseOverlay() {
                        Logger.d("onADCloseOverlay");
                    }
                });
        mExpressContainer.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams());
        return mUnifiedBannerView;
    }

    /**
     * Fills the screen width with a height of width / 6.4, rounded; a 1080 px wide screen gives
     * 1080 / 6.4 = 168.75, so 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }
}
