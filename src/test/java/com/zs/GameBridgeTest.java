/*
 * Checks the calls the game's script makes through ZSSdkProxy on a running game screen: channels,
 * system info, login, toast, vibration, debug flag and analytics. Each test starts the game first,
 * then clears the tracking and analytics records, so only its own calls are counted.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.reyun.tracking.sdk.Tracking;
import com.tencent.stat.StatService;
import com.zs.proxy.ZSSdkProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The bridge calls as the game's script makes them on a running game screen. */
public class GameBridgeTest extends GameScreenBase {

    @Before
    public void openGame() {
        startGame();
        Tracking.events.clear();
        StatService.reports.clear();
    }

    @Test
    public void channelsComeFromTheSettingAndTheManifest() {
        // The portal channel comes from a string resource, while the ZS channel matches the one
        // app start sets.
        assertEquals(app.getString(com.zs.game.R.string.game_portal_channel), ZSSdkProxy.getGamePortalChannel());
        assertEquals("cgwzzs2", ZSSdkProxy.getZSChannel());
    }

    /**
     * A 400 dp wide screen at xhdpi (density 2) is 800 px, which the proxy turns back into
     * windowWidth 400.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void systemInfoGivesTheScreenInDpTheVersionAndTheLanguage() throws Exception {
        JSONObject info = new JSONObject(ZSSdkProxy.getSystemInfoSync());
        assertEquals(400, info.getInt("windowWidth"));
        assertEquals("1.0.8.6", info.getString("version"));
        assertEquals("en", info.getString("language"));
        assertEquals(2, info.getInt("SDKVersion"));
    }

    @Test
    public void loginSendsTheOaidOrElseTheAppsOwnUuid() throws Exception {
        // The shared static is saved and restored so other tests keep the OAID that app start
        // found.
        String oaid = ZSSdk.oaid;
        try {
            ZSSdk.oaid = "oaid-7";
            ZSSdkProxy.login();
            // An empty OAID makes login fall back to the stored UUID, which is the same again on
            // the next call.
            ZSSdk.oaid = "";
            ZSSdkProxy.login();
            ZSSdkProxy.login();
        } finally {
            ZSSdk.oaid = oaid;
        }
        assertEquals("oaid-7", events("LOGIN").get(0).getString("code"));
        String uuid = events("LOGIN").get(1).getString("code");
        assertTrue(uuid.matches("[0-9a-f-]{36}"));
        assertEquals(uuid, events("LOGIN").get(2).getString("code"));
        // Each login also sends one tracking login event, three in all.
        assertEquals(3, Tracking.events.size());
        assertTrue(Tracking.events.get(0).startsWith("login "));
    }

    @Test
    public void toastVibrationAndDebugFlag() {
        ZSSdkProxy.showToast("hello", 0);
        // The toast is posted to the main looper, so it exists only after idling.
        idle(10);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // vibrateLong asks for 400 ms and vibrateShort for 15 ms.
        ZSSdkProxy.vibrateLong();
        idle(10);
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        ZSSdkProxy.vibrateShort();
        idle(10);
        assertEquals(15, shadowOf(vibrator).getMilliseconds());

        assertFalse(ZSSdkProxy.isAppDebug());
    }

    @Test
    public void analyticsPassPropertiesAndEventsOnAndSkipMalformedJson() {
        ZSSdkProxy.reportCustomProperty("{\"level\":3}");
        // Text that is not valid JSON is dropped without a report, so the list below has no entry
        // for it.
        ZSSdkProxy.reportCustomProperty("{level");
        ZSSdkProxy.trackCustomKVEvent("share", "wechat");
        ZSSdkProxy.trackCustomBeginKVEvent("level_1", "start");
        ZSSdkProxy.trackCustomEndKVEvent("level_1", "win");
        assertEquals(Arrays.asList("customProperty {\"level\":3}", "event share {label=wechat}",
                "beginEvent level_1 {label=start}", "endEvent level_1 {label=win}"), StatService.reports);
    }
}
