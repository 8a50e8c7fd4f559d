/*
 * Checks app start-up. It covers the settings that app creation passes to the tracking, analytics
 * and ad SDK classes, and the OAID lookup. It also covers the splash screen's path to the game
 * with permissions allowed or denied, and the game screen's hand-off to web games and the script
 * engine. Those SDK classes record what they receive in static fields, which the tests read
 * directly.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.activity.AppActivity;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.stat.StatService;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.zs.activity.SplashActivity;
import com.zs.activity.ZSWebViewActivity;
import com.zs.model.ZSGameInfo;
import com.zs.proxy.ZSSdkProxy;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

public class AppStartTest extends GameScreenBase {

    @Test
    public void appStartInitialisesTheSdksFromTheSettings() {
        // The channel cgwzzs2 appears in each SDK's config, and the analytics service gets this
        // same Application object.
        assertEquals("cgwzzs2", ZSSdk.channel);
        assertEquals("60001", TurboAgent.config.appId);
        assertEquals("cgwz", TurboAgent.config.appName);
        assertEquals("cgwzzs2", TurboAgent.config.appChannel);
        assertEquals(180001, TeaAgent.config.aid);
        assertEquals("cgwzzs2", TeaAgent.config.channel);
        assertSame(app, StatService.application);
        assertEquals("5000001", TTAdSdk.config.appId);
    }

    @Test
    public void appStartTakesTheOaidOrEmptyWhenTheDeviceHasNone() {
        try {
            // onCreate is run again by hand so each device state is read fresh. ZSSdk.oaid is
            // cleared first so the value checked comes from this run.
            MdidSdkHelper.deviceSupported = true;
            MdidSdkHelper.deviceOaid = "oaid-42";
            ZSSdk.oaid = null;
            app.onCreate();
            assertEquals("oaid-42", ZSSdk.oaid);
            assertEquals("oaid-42", TurboAgent.config.oaidProxy.getOAID());

            // A device without OAID support yields an empty string, not null, both in ZSSdk and in
            // the proxy handed to TurboAgent.
            MdidSdkHelper.deviceSupported = false;
            ZSSdk.oaid = null;
            app.onCreate();
            assertEquals("", ZSSdk.oaid);
            assertEquals("", TurboAgent.config.oaidProxy.getOAID());
        } finally {
            // Static state is reset so later tests see a device without OAID.
            MdidSdkHelper.deviceSupported = false;
            ZSSdk.oaid = "";
        }
    }

    @Test
    public void splashWithPermissionsAllowedOpensTheGameOnceAndRegistersTheFirstRunOnly() {
        // Clears events left by earlier tests so the count below covers this test only.
        Tracking.events.clear();
        // Granted up front, so the splash asks nothing and goes straight to the game.
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppActivity.class.getName(), nextScreen(splash.get()).getComponent().getClassName());
        // The splash finishes itself once it opens the game; pausing and resuming it after that
        // starts nothing more.
        assertTrue(splash.get().isFinishing());
        splash.pause().resume();
        idle(500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Exactly one register event on the first run; the second splash below opens the game
        // without adding another.
        assertEquals(1, Tracking.events.size());
        assertTrue(Tracking.events.get(0).startsWith("register "));
        assertEquals("cgwz_tracking_key", Tracking.appKey);

        SplashActivity secondRun = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), nextScreen(secondRun).getComponent().getClassName());
        assertEquals(1, Tracking.events.size());
    }

    @Test
    public void splashWithPermissionsDeniedStillOpensTheGame() {
        // No permission is granted, so the splash first opens the permission bridge.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent ask = nextScreen(splash);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        // Takes the system dialog intent the bridge started; the user's answer is given below
        // instead.
        shadowOf(bridge).getNextStartedActivity();
        // One denial for each of the three entries in PERMISSIONS.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        bridge.onRequestPermissionsResult(0, PERMISSIONS, denied);

        assertEquals(AppActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void gameScreenOpensWebGamesAndHandsEventsToTheEngine() throws Exception {
        AppActivity game = startGame().get();
        ZSGameInfo info = new ZSGameInfo();
        info.name = "Snake";
        // openWeb puts the game into the Intent as the serializable game_info extra.
        game.openWeb(info);
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(ZSWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Snake", ((ZSGameInfo) web.getSerializableExtra("game_info")).name);

        // The proxy turns the map into JSON, then into base64 without line breaks, before the
        // engine call, as the expected script shows.
        ZSSdkProxy.evalString("LOGIN", Collections.singletonMap("code", "c1"));
        String data = Base64.encodeToString("{\"code\":\"c1\"}".getBytes(), Base64.NO_WRAP);
        List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
        assertEquals("zs.jsEvent(\"LOGIN\",\"" + data + "\")", scripts.get(scripts.size() - 1));
    }
}
