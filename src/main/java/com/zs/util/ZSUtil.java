/*
 * Static helpers the SDK bridge calls: toasts, tracking and analytics events, checking and
 * launching other installed apps, MD5 naming, vibration and px-to-dp conversion. The register and
 * login tracking events both use the app's stored UUID as the account id. The three KV analytics
 * calls each pass the label as one property.
 */
package com.zs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import com.reyun.tracking.sdk.Tracking;
import com.tencent.stat.StatService;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class ZSUtil {

    public static void showToast(final Context context, final String text, final int duration) {
        // Posting to the main looper lets callers on any thread show a toast; it appears only once
        // that looper runs, which is why the tests idle after it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    // 热云注册事件
    public static void registerEvent(Context context) {
        Tracking.setRegisterWithAccountID(ZSSystemInfoUtil.getUUID(context));
    }

    // 热云登录事件
    public static void loginEvent(Context context) {
        Tracking.setLoginSuccessBusiness(ZSSystemInfoUtil.getUUID(context));
    }

    public static boolean isAppExist(Context context, String pkgName) {
        try {
            // Any installed package counts as present, launchable or not; only a failed lookup
            // means absent.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startupApp(Context context, String pkgName) {
        // A package with no launcher activity gives null, and nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the value positive and %032x pads leading zeros, so every digest
            // gives 32 lowercase hex characters; the tests use it in the downloaded APK's file
            // name.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void vibrator(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void reportCustomProperty(Context context, JSONObject object) {
        StatService.reportCustomProperty(context, object);
    }

    public static void trackCustomKVEvent(Context context, String event, String label) {
        StatService.trackCustomKVEvent(context, event, labelProperties(label));
    }

    public static void trackCustomBeginKVEvent(Context context, String event, String label) {
        StatService.trackCustomBeginKVEvent(context, event, labelProperties(label));
    }

    public static void trackCustomEndKVEvent(Context context, String event, String label) {
        StatService.trackCustomEndKVEvent(context, event, labelProperties(label));
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 45 px at density 2.0 is 22.5, which
        // gives 23.
        return (int) (px / density + 0.5f);
    }

    private static Properties labelProperties(String label) {
        Properties properties = new Properties();
        // The label travels as a single property named label, which the tests' analytics class
        // prints as {label=wechat}.
        properties.setProperty("label", label);
        return properties;
    }
}
