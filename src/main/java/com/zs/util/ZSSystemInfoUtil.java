/*
 * Reads device and app facts for the game: screen size in dp, version name and code, language, and
 * a device id the app makes itself and keeps in ZSSharedPreferences.
 */
package com.zs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zs.manager.ZSSharedPreferences;

import java.util.UUID;

public class ZSSystemInfoUtil {

    // 屏幕宽度（dp）
    public static int getScreenDensityWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels over density, truncated: 800 px at density 2.0 gives 400 dp, which the tests read
        // back as windowWidth.
        return (int) (metrics.widthPixels / metrics.density);
    }

    // 屏幕高度（dp）
    public static int getScreenDensityHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // When the package lookup fails, the name comes back empty and the code below comes back
        // as 0.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    // 应用自己生成并保存的设备标识
    public static String getUUID(Context context) {
        ZSSharedPreferences preferences = ZSSharedPreferences.getInstance(context);
        String uuid = (String) preferences.getParam("uuid", "");
        // The first call finds the empty default, makes a random UUID and stores it under uuid.
        // Later calls return that same value, so it lasts until the app's data is cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.saveParam("uuid", uuid);
        }
        return uuid;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
