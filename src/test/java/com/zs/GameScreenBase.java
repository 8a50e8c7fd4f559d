package com.zs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.activity.AppActivity;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.StandIn;
import com.zs.activity.SplashActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the app as a user would and reads the events the game's script receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameScreenBase {

    /**
     * The permissions the splash asks for; tests grant them or answer one result for each.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * Must match the whole script: group 1 is the event name, group 2 its data up to the next
     * double quote.
     */
    private static final Pattern EVENT = Pattern.compile("zs\\.jsEvent\\(\"(\\w+)\",\"([^\"]*)\"\\)");

    protected Application app;

    /**
     * Static recorders and fill flags outlive a test, so each test starts with both providers
     * filling.
     */
    @Before
    public void resetHost() {
        app = RuntimeEnvironment.getApplication();
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        TTAdSdk.setFill(true);
        StandIn.setFill(true);
    }

    /** Splash with the permissions allowed, then the game's screen it opens, with its first ads loaded. */
    protected ActivityController<AppActivity> startGame() {
        // Granting first makes the splash skip the permission request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, nextScreen(splash)).setup();
        // 1000 ms of looper time lets the first ad loads finish.
        idle(1000);
        return game;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs every post due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread, and waits for background work, until an activity is started. */
    static Intent nextScreen(Activity from) {
        // Up to 500 rounds of 10 ms looper time, plus 10 ms of real sleep for background threads.
        for (int i = 0; i < 500; i++) {
            idle(10);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no screen started from " + from);
    }

    /** The data of each event of that name the game received, decoded from base64 JSON. */
    static List<JSONObject> events(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            Matcher m = EVENT.matcher(script);
            // Scripts of any other shape are skipped.
            if (m.matches() && m.group(1).equals(name)) {
                found.add(new JSONObject(new String(Base64.getDecoder().decode(m.group(2)), StandardCharsets.UTF_8)));
            }
        }
        return found;
    }
}
