/*
 * Picks between two ad providers, TT and GDT, for banner and rewarded video ads, and sends native
 * ads only to TT. Each query or show call first asks both providers to load whatever ad they lack,
 * then reports or shows from whichever has a ready ad. initView must run before any instance
 * method, since it creates both provider objects; the static init only sets up the TT side.
 */
package com.zs.ad;

import android.app.Application;

import com.orhanobut.logger.Logger;
import com.zs.activity.BaseActivity;

public class ZSAdProxy {

    private ZSTTAdProxy zsTTAdProxy;
    private ZSGDTAdProxy zsGDTAdProxy;

    public static void init(Application application) {
        ZSTTAdProxy.init(application);
    }

    public void initView(BaseActivity activity) {
        zsTTAdProxy = new ZSTTAdProxy();
        zsGDTAdProxy = new ZSGDTAdProxy();
        zsTTAdProxy.initView(activity);
        zsGDTAdProxy.initView(activity);
    }

    /**
     * Logs both states, starts a load for any provider without a ready banner, then returns true
     * when at least one of them is ready.
     */
    public boolean isBannerAdValid() {
        Logger.d("isBannerExpressAdInit GDT=" + zsTTAdProxy.isBannerAdValid() + " TT="
                + zsGDTAdProxy.isBannerAdValid());
        loadBannerAd();
        return zsTTAdProxy.isBannerAdValid() || zsGDTAdProxy.isBannerAdValid();
    }

    public void showBannerAd(int isForce) {
        loadBannerAd();
        Logger.d("showBannerAd type = " + isForce + " tt= " + zsTTAdProxy.isBannerAdValid()
                + " gdt= " + zsGDTAdProxy.isBannerAdValid());
        // An isForce of 1 puts TT first when its banner is ready; any other value, or TT not being
        // ready, falls through to the GDT-first order below.
        if (isForce == 1) {
            if (zsTTAdProxy.isBannerAdValid()) {
                zsGDTAdProxy.hideBannerAd();
                zsTTAdProxy.showBannerAd();
                return;
            }
        }

        if (zsGDTAdProxy.isBannerAdValid()) {
            zsTTAdProxy.hideBannerAd();
            zsGDTAdProxy.showBannerAd();
        } else {
            zsGDTAdProxy.hideBannerAd();
            zsTTAdProxy.showBannerAd();
        }
    }

    public void hideBannerAd() {
        Logger.d("hideBannerAd");
        zsTTAdProxy.hideBannerAd();
        zsGDTAdProxy.hideBannerAd();
    }

    private void loadBannerAd() {
        if (!zsTTAdProxy.isBannerAdValid()) {
            zsTTAdProxy.loadBannerAd();
        }
        if (!zsGDTAdProxy.isBannerAdValid()) {
            zsGDTAdProxy.loadBannerAd();
        }
    }

    public boolean isRewardedVideoAdValid() {
        Logger.d("isRewardedVideoAdValid " + zsTTAdProxy.isRewardedVideoAdValid() + "_"
                + zsGDTAdProxy.isRewardedVideoAdValid());
        loadRewardedVideoAd();
        return zsTTAdProxy.isRewardedVideoAdValid() || zsGDTAdProxy.isRewardedVideoAdValid();
    }

    public void showRewardedVideoAd(int isForce) {
        Logger.d("showRewardedVideoAd:" + isForce + " tt= " + zsTTAdProxy.isRewardedVideoAdValid()
                + " gdt= " + zsGDTAdProxy.isRewardedVideoAdValid());
        loadRewardedVideoAd();
        // Same order as banners: isForce 1 prefers a ready TT video, otherwise GDT plays when
        // ready, else TT is asked to show regardless.
        if (isForce == 1) {
            if (zsTTAdProxy.isRewardedVideoAdValid()) {
                zsTTAdProxy.showRewardedVideoAd();
                return;
            }
        }

        if (zsGDTAdProxy.isRewardedVideoAdValid()) {
            zsGDTAdProxy.showRewardedVideoAd();
        } else {
            zsTTAdProxy.showRewardedVideoAd();
        }
    }

    private void loadRewardedVideoAd() {
        if (!zsTTAdProxy.isRewardedVideoAdValid()) {
            zsTTAdProxy.loadRewardedVideoAd();
        }
        if (!zsGDTAdProxy.isRewardedVideoAdValid()) {
            zsGDTAdProxy.loadRewardedVideoAd();
        }
    }

    /**
     * type is ignored and only the TT provider handles native ads.
     */
    public void showNativeAd(int type, int width, int offsetLeft, int offsetTop) {
        zsTTAdProxy.showNativeAd(width, offsetLeft, offsetTop);
    }

    public void hideNativeAd() {
        zsTTAdProxy.hideNativeAd();
    }
}
