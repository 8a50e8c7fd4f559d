/*
 * Checks the banner, rewarded-video and native ads that the game's script drives through
 * ZSSdkProxy. The ad SDK classes used here have a setFill switch that decides whether a load
 * returns an ad. Each test opens the game screen, flips the fill of TTAdSdk and StandIn, and
 * advances the main looper. It then reads the views under the content root, or the show and close
 * events the engine received.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.activity.AppActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.StandIn;
import com.zs.proxy.ZSSdkProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Ads as the game's script asks for them on a running game screen. */
public class AdsTest extends GameScreenBase {

    private ViewGroup content;

    /**
     * Keeps the content root so the helpers below can find the ad containers by position.
     */
    private AppActivity openGame() {
        AppActivity game = startGame().get();
        content = game.findViewById(android.R.id.content);
        return game;
    }

    // The ad proxies add, in order: the Pangle banner, the Pangle native ad, the GDT banner.
    private View pangleBanner() {
        return content.getChildAt(0);
    }

    private FrameLayout nativeAd() {
        return (FrameLayout) content.getChildAt(1);
    }

    private ViewGroup gdtBanner() {
        return (ViewGroup) content.getChildAt(2);
    }

    /**
     * The shown container must be visible and hold an ad view; the other must be gone.
     */
    private void assertShown(View shown, View hidden) {
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(((ViewGroup) shown).getChildCount() > 0);
        assertEquals(View.GONE, hidden.getVisibility());
    }

    /**
     * played is the count of shows and closes so far and must be at least 1. Only the latest show
     * must report status true and the latest close isEnded true.
     */
    private void assertOneVideoPlayedToTheEnd(int played) throws Exception {
        List<JSONObject> shows = events("REWARDED_VIDEO_AD_SHOW");
        List<JSONObject> closes = events("REWARDED_VIDEO_AD_CLOSE");
        assertEquals(played, shows.size());
        assertEquals(played, closes.size());
        assertTrue(shows.get(played - 1).getBoolean("status"));
        assertTrue(closes.get(played - 1).getBoolean("isEnded"));
    }

    @Test
    public void bannerIsValidOnceAnAdHasComeAndShowsThePreferredProvider() {
        // Both providers start with no fill, so the loads made while the game opens find no ad and
        // the banner is not valid.
        TTAdSdk.setFill(false);
        StandIn.setFill(false);
        openGame();
        assertFalse(ZSSdkProxy.isBannerAdValid());
        TTAdSdk.setFill(true);
        StandIn.setFill(true);
        // Turning fill on alone does not make it valid; an ad has come only after a second of
        // main-looper time.
        assertFalse(ZSSdkProxy.isBannerAdValid());
        idle(1000);
        assertTrue(ZSSdkProxy.isBannerAdValid());

        // Argument 1 shows the Pangle banner and leaves GDT's container gone but already holding a
        // loaded banner view; 0 below shows GDT instead.
        ZSSdkProxy.showBannerAd(1);
        idle(10);
        assertShown(pangleBanner(), gdtBanner());
        assertTrue(gdtBanner().getChildAt(0) instanceof UnifiedBannerView);

        ZSSdkProxy.showBannerAd(0);
        idle(10);
        assertShown(gdtBanner(), pangleBanner());

        // Hiding sets both containers to gone.
        ZSSdkProxy.hideBannerAd();
        idle(10);
        assertEquals(View.GONE, pangleBanner().getVisibility());
        assertEquals(View.GONE, gdtBanner().getVisibility());
    }

    @Test
    public void rewardedVideoPlaysAndReportsTheVerifiedReward() throws Exception {
        openGame();
        // The video loaded while the game opened is ready at once.
        assertTrue(ZSSdkProxy.isRewardedVideoAdValid());
        ZSSdkProxy.showRewardedVideoAd(1);
        idle(1000);
        assertOneVideoPlayedToTheEnd(1);

        // Asked again right after a close, before the reload has come: the played video is not reused.
        ZSSdkProxy.showRewardedVideoAd(1);
        // Only 10 ms pass, yet a second full play is counted.
        idle(10);
        assertOneVideoPlayedToTheEnd(2);
        ZSSdkProxy.showRewardedVideoAd(1);
        idle(1000);
        assertOneVideoPlayedToTheEnd(3);
    }

    @Test
    public void rewardedVideoAskedBeforeOneIsReadyIsShownOnceItComes() throws Exception {
        // Both providers start empty, so the request below comes before any video is loaded.
        TTAdSdk.setFill(false);
        StandIn.setFill(false);
        openGame();
        TTAdSdk.setFill(true);
        StandIn.setFill(true);
        ZSSdkProxy.showRewardedVideoAd(1);
        // Nothing is shown yet; the request waits and is served once fill returns and loading
        // finishes.
        assertTrue(events("REWARDED_VIDEO_AD_SHOW").isEmpty());
        idle(1000);
        assertOneVideoPlayedToTheEnd(1);
    }

    @Test
    public void nativeAdIsPlacedAndSizedAndReloadedWhenHidden() {
        openGame();
        // Width 300 and left and top margins 10 and 20, as the asserts below read them.
        ZSSdkProxy.showNativeAd(0, 300, 10, 20);
        idle(1000);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) nativeAd().getLayoutParams();
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals(View.VISIBLE, nativeAd().getVisibility());
        assertEquals(300, nativeAd().getChildAt(0).getLayoutParams().width);

        ZSSdkProxy.showNativeAd(0, 200, 10, 20);
        // A new width drops the current ad at once; the new one at width 200 arrives after
        // loading.
        assertEquals(0, nativeAd().getChildCount());
        idle(1000);
        View ad = nativeAd().getChildAt(0);
        assertEquals(200, ad.getLayoutParams().width);

        ZSSdkProxy.hideNativeAd();
        idle(1000);
        assertEquals(View.GONE, nativeAd().getVisibility());
        // Hiding reloads, so the container holds a new ad view at the last width, 200.
        assertTrue(nativeAd().getChildAt(0) != ad);
        assertEquals(200, nativeAd().getChildAt(0).getLayoutParams().width);

        // A hide whose reload finds no ad still lets a later show load one at the last width.
        TTAdSdk.setFill(false);
        ZSSdkProxy.hideNativeAd();
        idle(1000);
        TTAdSdk.setFill(true);
        ZSSdkProxy.showNativeAd(0, 200, 10, 20);
        idle(1000);
        assertEquals(200, nativeAd().getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void aScreenWithoutAdsAnswersThatNoneShows() throws Exception {
        // Built but never created, so the screen has no ad containers. Every call must return
        // without throwing, and the show calls still report status false to the engine.
        AppActivity notCreated = Robolectric.buildActivity(AppActivity.class).get();
        ZSSdkProxy.init(notCreated);
        assertFalse(ZSSdkProxy.isBannerAdValid());
        assertFalse(ZSSdkProxy.isRewardedVideoAdValid());
        ZSSdkProxy.showBannerAd(1);
        ZSSdkProxy.showRewardedVideoAd(1);
        ZSSdkProxy.showNativeAd(0, 300, 10, 20);
        ZSSdkProxy.hideNativeAd();
        assertFalse(events("BANNER_AD_SHOW").get(0).getBoolean("status"));
        assertFalse(events("REWARDED_VIDEO_AD_SHOW").get(0).getBoolean("status"));
    }

    @Test
    public void pangleNoAdClearsItsBannerAndGdtsIsShownInstead() {
        openGame();
        ZSSdkProxy.showBannerAd(1);
        // Pangle's reload on hide finds no ad, so its banner is cleared and the next request for
        // Pangle shows GDT.
        TTAdSdk.setFill(false);
        ZSSdkProxy.hideBannerAd();
        idle(1000);
        ZSSdkProxy.showBannerAd(1);
        idle(10);
        assertShown(gdtBanner(), pangleBanner());
    }

    @Test
    public void gdtNoAdClearsItsVideoAndPangleIsPlayedInstead() throws Exception {
        openGame();
        // With GDT empty, asking for GDT's video (0) plays Pangle's, both times.
        StandIn.setFill(false);
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(1000);
        assertOneVideoPlayedToTheEnd(1);
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(1000);
        assertOneVideoPlayedToTheEnd(2);
    }

    @Test
    public void gdtVideoAlreadyShownOrExpiredIsReloadedAndThenShown() throws Exception {
        openGame();
        ZSSdkProxy.showRewardedVideoAd(0);
        // 150 ms is enough for a play to finish here. The second request, for a video already
        // shown, reloads before playing.
        idle(150);
        assertOneVideoPlayedToTheEnd(1);
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(1000);
        assertOneVideoPlayedToTheEnd(2);

        // Advancing the main looper by 31 minutes ages the loaded video, and the request after it
        // still reloads and plays.
        idle(31 * 60 * 1000);
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(1000);
        assertOneVideoPlayedToTheEnd(3);

        // A show whose reload finds no ad is dropped: a later load does not pop the video up unasked.
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(150);
        // The request just above has already played, as the fourth. This one reloads into no fill
        // and is dropped, so the count stays at four.
        StandIn.setFill(false);
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(1000);
        StandIn.setFill(true);
        assertTrue(ZSSdkProxy.isRewardedVideoAdValid());
        idle(1000);
        assertOneVideoPlayedToTheEnd(4);
    }
}
