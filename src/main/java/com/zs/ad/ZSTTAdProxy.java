/*
 * Wraps the TTAdSdk ad SDK behind ZSIAdProxy for three kinds of ad: a bottom banner, a rewarded
 * video and a positioned native ad. The static init must run once with the Application, and
 * initView must then run with the activity before any other method, because every other method
 * uses the activity and the two overlay containers that initView adds. If init did not succeed, no
 * TTAdNative is created and every load returns early, while show and hide still toggle the empty
 * containers. Rewarded video results reach the game through ZSSdkProxy.evalString events, and each
 * closed video triggers the next load at once.
 */
package com.zs.ad;

import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.orhanobut.logger.Logger;
import com.zs.activity.BaseActivity;
import com.zs.game.R;
import com.zs.model.ZSEventName;
import com.zs.proxy.ZSSdkProxy;
import com.zs.util.ZSSystemInfoUtil;
import com.zs.util.ZSUtil;

import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one activity, while the SDK start-up state in isInit is shared by all
 * instances.
 */
public class ZSTTAdProxy implements ZSIAdProxy {
    /**
     * Set only by initView, and used by every other method without a null check.
     */
    private BaseActivity mActivity;
    private FrameLayout mNativeContainer;
    /**
     * The current native ad, or null before the first load and after a load error; showNativeAd
     * treats null as "request a new one".
     */
    private TTNativeExpressAd mTTNativeExpressAd;
    private TTNativeExpressAd mBannerAd;
    /**
     * Stamped just before a native render, and used only to log how long the render took.
     */
    private long startTime = 0;
    /**
     * Never cleared in this class, so the "downloading" log appears once for the life of the
     * proxy.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Pixel width of the last native request; showNativeAd compares against it and hideNativeAd
     * reuses it for the preload.
     */
    private int nativeAdWidth;

    /**
     * Records a show request made while no video was ready, so the next successful load plays at
     * once; a load error or that playback clears it.
     */
    private boolean mAutoShowRewarded;
    /**
     * Latest reward verification result from the SDK for the playing video; it is reported as
     * isEnded on close and then reset.
     */
    private boolean mRewardedVerify;
    private TTAdNative mTTAdNative;
    private FrameLayout mBannerContainer;
    private boolean mBannerAdValid;
    private boolean mRewardedVideoValid;
    private TTRewardVideoAd mTTRewardedVideoAd;
    /**
     * Static, so once init succeeds every later initView can create its TTAdNative.
     */
    private static boolean isInit = false;

    /**
     * Reads the app id and name from string resources; an empty id logs an error and leaves isInit
     * false, which disables loading everywhere.
     */
    static void init(Application application) {
        String appId = application.getResources().getString(R.string.tt_ad_app_id);
        String appName = application.getResources().getString(R.string.app_name);
        if (TextUtils.isEmpty(appId)) {
            Logger.e("穿山甲广告AppId为空");
            return;
        }
        TTAdSdk.init(application, new TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .appName(appName)
            .titleBarTheme(1)
            .allowShowNotify(false) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
            .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
            .supportMultiProcess(false) //是否支持多进程，true支持
            .build());
        isInit  =true;
    }

    @Override
    public void initView(BaseActivity activity) {
        mActivity = activity;
        // Banner overlay, pinned bottom-centre above the activity's layout and hidden until
        // showBannerAd.
        mBannerContainer = new FrameLayout(mActivity);
        FrameLayout.LayoutParams bannerlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerlayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mBannerContainer, bannerlayoutParams);
        mBannerContainer.setVisibility(View.GONE);

        // The native container starts centred horizontally, but showNativeAd replaces these params
        // with margin-based placement.
        mNativeContainer = new FrameLayout(mActivity);
        FrameLayout.LayoutParams nativeParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nativeParam.gravity = Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mNativeContainer, nativeParam);
        mNativeContainer.setVisibility(View.GONE);


        // The containers are created before this check so the show and hide methods can use them
        // even when the SDK is unavailable.
        if (!isInit)
            return;

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);



        // Both ads are preloaded here so that a first show can be served without waiting.
        loadBannerAd();
        loadRewardedVideoAd();
    }

    @Override
    public boolean isBannerAdValid() {
        // True only after a banner has rendered; a hide-triggered reload keeps it true until a
        // load error.
        return mBannerAdValid;
    }

    @Override
    public void loadBannerAd() {
        Logger.d("loadBannerAd");
        // A null mTTAdNative means init failed or initView has not run, so the request is skipped.
        if (mTTAdNative == null)
            return;
        String codeId = mActivity.getResources().getString(R.string.tt_banner_ad_id);
        if (TextUtils.isEmpty(codeId)){
            Logger.e("TT banner ad id is empty");
            return;
        }
        // The accepted width is 60% of the screen-width value from ZSSystemInfoUtil by 90 high; a
        // 360 wide screen gives 216 by 90.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ZSSystemInfoUtil.getScreenDensityWidth(mActivity) * 0.6f , 90)
                .setImageAcceptedSize(600, 260)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.e("loadBannerAd onError:" + code + "," + msg);
                // No retry happens here; the next attempt comes only from hideBannerAd.
                mBannerAdValid = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.d("loadBannerAd onNativeExpressAdLoad");
                // An empty result changes no state, so any banner already in the container stays.
                if (ads == null || ads.size() == 0){
                    return;
                }
                TTNativeExpressAd listNativeExpressAd = ads.get(0);
                // Asks the SDK to rotate creatives every 30 seconds (30 × 1000 ms).
                listNativeExpressAd.setSlideIntervalTime(30 * 1000);
                listNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d("loadBannerAd onNativeExpressAdLoad onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d("loadBannerAd onNativeExpressAdLoad onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.d("loadBannerAd onNativeExpressAdLoad onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.d("loadBannerAd onNativeExpressAdLoad onRenderSuccess");
                        // Validity follows a successful render, not the load, so a failed render
                        // leaves the flag unchanged.
                        mBannerAdValid = true;
                        // The new view replaces any earlier banner, which is destroyed, so the
                        // container holds at most one.
                        if (mBannerAd != null && mBannerAd != listNativeExpressAd)
                            mBannerAd.destroy();
                        mBannerAd = listNativeExpressAd;
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(view);
                    }
                });
                // Rendering completes asynchronously through onRenderSuccess or onRenderFail
                // above.
                listNativeExpressAd.render();
            }
        });
    }

    @Override
    public void showBannerAd() {
        // View changes go through runOnUiThread so the method may be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows whatever the container holds, which is empty if no banner has rendered
                // yet.
                mBannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reload runs only on a visible-to-hidden change, so repeated hides request
                // one new banner, which replaces the old one once rendered.
                if (mBannerContainer.getVisibility() == View.VISIBLE) {
                    mBannerContainer.setVisibility(View.GONE);
                    loadBannerAd();
                }
            }
        });
    }

    @Override
    public boolean isRewardedVideoAdValid() {
        // This is true from load until the video is shown or the next load error.
        return mRewardedVideoValid;
    }

    @Override
    public void loadRewardedVideoAd() {
        Logger.d("loadRewardedVideoAd");
        if (mTTAdNative == null)
            return;
        String codeId = mActivity.getResources().getString(R.string.tt_rewarded_video_ad_id);
        // Unlike the SDK check above, this case is logged, since a missing resource id is a setup
        // error.
        if (TextUtils.isEmpty(codeId)){
            Logger.e("TT reward video ad id is empty");
            return;
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)  //这个参数设置即可，不影响模板广告的size
                .setRewardName("1") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(ZSSystemInfoUtil.getUUID(mActivity))//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("loadRewardVideoAd onError code=" + code + " onError:" + message);
                // A pending show request is dropped on failure, so the caller must ask again.
                mAutoShowRewarded = false;
                mRewardedVideoValid = false;
            }

            @Override
            public void onRewardVideoCached() {
                Logger.d("loadRewardVideoAd onRewardVideoCached");
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.d("loadRewardVideoAd onRewardVideoAdLoad");

                // The ad is stored before any show can be posted, so showRewardedVideoAd finds it.
                mRewardedVideoValid = true;
                mTTRewardedVideoAd = ad;
                // Consumes a pending show request by posting showRewardedVideoAd, which sees the
                // flag just set and plays this ad.
                if (mAutoShowRewarded){
                    mAutoShowRewarded = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRewardedVideoAd();
                        }
                    });
                }
                mTTRewardedVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onAdShow");
                        HashMap<String, Object> map = new HashMap<>();
                        // Show success and video error (below) share one event name and differ
                        // only in status true or false.
                        map.put("status", true);
                        ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, map);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {

                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onAdClose");
                        HashMap<String, Object> map = new HashMap<>();
                        // isEnded is false unless onRewardVerify reported true for this video.
                        map.put("isEnded", mRewardedVerify);
                        ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_CLOSE, map);
                        // Resetting here keeps one video's verification from carrying into the
                        // next.
                        if (mRewardedVerify) {
                            mRewardedVerify = false;
                        }
                        // Starts the next load immediately so a later show usually finds a video
                        // ready.
                        loadRewardedVideoAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onVideoError");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", false);
                        ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, map);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onRewardVerify rewardVerify= " + rewardVerify +" rewardAmount= " + rewardAmount + " rewardName=" + rewardName);
                        mRewardedVerify = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.d("loadRewardVideoAd onRewardVideoAdLoad onSkippedVideo");
                    }
                });
            }
        });
    }

    @Override
    public void showRewardedVideoAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.bringToFront();
                // The flag is cleared before playing, so a second call during playback starts a
                // new load instead of replaying this ad.
                if (mRewardedVideoValid) {
                    //在获取到广告后展示
                    mRewardedVideoValid = false;
                    mTTRewardedVideoAd.showRewardVideoAd(mActivity);
                } else {
                    //加载广告;
                    mAutoShowRewarded = true;
                    loadRewardedVideoAd();
                }
            }
        });
    }

    @Override
    public void hideRewardedVideoAd() {
    }

    /**************************************************   原生   ************************************/
    public void loadNativeAd(int width) {
        mNativeContainer.removeAllViews();
        String codeId = mActivity.getResources().getString(R.string.tt_native_ad_id);
        if (TextUtils.isEmpty(codeId)){
            Logger.e("codeId is empty");
            return;
        }
        if (mTTAdNative == null)
            return;
        // Recorded before the request so width comparisons in showNativeAd use the latest
        // requested width.
        nativeAdWidth = width;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(ZSUtil.px2dp(mActivity, width), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot , new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.e("load error : " + code + ", " + message);
                // On error the container is left empty, and the previous ad, already destroyed, is
                // dropped so that the next show loads again.
                mNativeContainer.removeAllViews();
                mTTNativeExpressAd = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept; listeners are bound before render so the render
                // callbacks place the view.
                mTTNativeExpressAd = ads.get(0);
                bindAdListener(mTTNativeExpressAd);
                startTime = System.currentTimeMillis();
                mTTNativeExpressAd.render();
            }
        });
    }

    /**
     * Places the container at x, y in pixels as left and top margins. With no ad it loads one;
     * with a different width it destroys the old ad and reloads; with the same width the existing
     * view is shown. Example: an ad loaded at 600, then shown at 720, is destroyed and
     * re-requested at 720.
     */
    public void showNativeAd(int width, int x, int y) {
        FrameLayout.LayoutParams nativeParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nativeParam.leftMargin = x;
        nativeParam.topMargin = y;
        mNativeContainer.setLayoutParams(nativeParam);
        mNativeContainer.setVisibility(View.VISIBLE);
        if (mTTNativeExpressAd == null)
        {
            loadNativeAd(width);
            nativeAdWidth = width;
            return;
        }
        if (width != nativeAdWidth){
            mTTNativeExpressAd.destroy();
            loadNativeAd(width);

            nativeAdWidth = width;
        }
    }

    /**
     * Hides and destroys the current ad, then preloads at the last width so a later show at that
     * width finds a fresh view.
     */
    public void hideNativeAd() {
        mNativeContainer.setVisibility(View.GONE);
        if (mTTNativeExpressAd != null)
            mTTNativeExpressAd.destroy();
        loadNativeAd(nativeAdWidth);
    }

    /**
     * A successful render swaps the rendered view into the native container. Dislike handling is
     * always bound, and the download listener is bound only for ads that download an app.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.d("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.d("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.e("ExpressView msg= " + msg + " code:" + code );
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.d("render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                mNativeContainer.removeAllViews();
                mNativeContainer.addView(view);
            }
        });
        bindDislike(ad);
        // Ads with any other interaction type get no download callbacks.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.d("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Logs only on the first active-download callback, guarded by the flag.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Logger.d("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.d("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.d("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.d("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.d("点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad) {
        // A chosen reason removes the view, but mTTNativeExpressAd is kept, so a later
        // showNativeAd with the same width does not reload.
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Logger.d("用户选择不喜欢原因");
                mNativeContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Logger.d("用户点击取消");
            }
        });

    }
}
