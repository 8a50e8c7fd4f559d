package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Starts the app under Robolectric as its host: Android's launcher opens the launcher activity,
 * a user taps Allow on the permission request, and the app goes on to the game's screen.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Follows the user's path: launcher intent to splash, splash to the permission bridge, the
     * answer, then the splash opens the game's screen.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);

        Intent ask = nextScreen(splash);
        // The splash's first screen must be the bridge; the cast fails if it starts anything else.
        BridgeActivity bridge = (BridgeActivity) open(ask);
        // The system's permission dialog, which the bridge opened, is where the user answers.
        Intent dialog = shadowOf(bridge).getNextStartedActivity();
        String[] permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Also granted in the shadow app, so later checks of the permission state agree with the
        // results passed to the bridge.
        shadowOf(app).grantPermissions(permissions);
        System.out.println("user taps Allow for " + Arrays.toString(permissions));
        bridge.onRequestPermissionsResult(0, permissions, results);

        // The splash, not the bridge, opens the game's screen once the answer arrives.
        open(nextScreen(splash));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("screen reached: " + screen.getName());
        return activity;
    }

    // Lets the app's main thread and its background work run until it opens its next screen.
    private static Intent nextScreen(Activity from) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so about five seconds before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Sleeping lets real background threads move on; idle() runs only what is queued on
            // the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError("no next screen after " + from.getClass().getName());
    }
}
