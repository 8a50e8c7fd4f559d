/*
 * Operations each ad provider offers: attach views to an activity, then load, query, show and hide
 * banner and rewarded video ads.
 */
package com.zs.ad;

import com.zs.activity.BaseActivity;

interface ZSIAdProxy {
    void initView(BaseActivity activity);

    boolean isBannerAdValid();

    void loadBannerAd();

    void showBannerAd();

    void hideBannerAd();

    void loadRewardedVideoAd();

    boolean isRewardedVideoAdValid();

    void showRewardedVideoAd();

    void hideRewardedVideoAd();
}
