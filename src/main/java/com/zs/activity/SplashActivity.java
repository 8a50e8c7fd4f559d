/*
 * Launch screen that asks for storage and phone-state permissions, then records a first-launch
 * event and starts AppActivity. onCreate configures the global ImageLoader, and each onResume
 * either requests permissions (API 23 and up) or goes straight to goMain. The granted and denied
 * callbacks both call goMain, so the app continues either way. The isGoMain flag makes the
 * hand-off happen once, even though onResume can run again after the permission dialog.
 */
package com.zs.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.activity.AppActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;
import com.reyun.tracking.sdk.Tracking;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zs.game.R;
import com.zs.manager.ZSSharedPreferences;
import com.zs.model.ZSGameInfo;
import com.zs.util.ZSUtil;

import java.util.List;

public class SplashActivity extends BaseActivity {

    private boolean isGoMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app is relaunched while its task already holds other screens, this splash is not
        // the task root and closes at once instead of starting a second AppActivity.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        initImageLoader();
    }

    @Override
    protected void onResume() {
        Logger.d("onResume" + isGoMain);
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            goMain();
        }
    }

    private void checkPermissions() {
        Logger.d("checkPermissions");
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.d("onGranted");
                        goMain();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.d("onDenied");
                        goMain();
                    }
                })
                .start();
    }

    private void goMain() {
        Logger.d("goMain");
        if (isGoMain) {
            return;
        }
        isGoMain = true;

        // Tracking is initialised only after the permission request has been answered, whether
        // granted or not.
        Tracking.initWithKeyAndChannelId(getApplication(), getResources().getString(R.string.tracking_app_key), "_default_");
        Tracking.setDebugMode(false);
        // is_first defaults to true when it was never saved. It is written false right after
        // registerEvent, so the event is sent on the first run only.
        boolean isFirst = (boolean) ZSSharedPreferences.getInstance(this).getParam("is_first", true);
        if (isFirst) {
            ZSUtil.registerEvent(this);
            ZSSharedPreferences.getInstance(this).saveParam("is_first", false);
        }
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // Finishing removes the splash, so back from AppActivity does not return here.
        finish();
    }

    /**
     * No-op, because this screen has no web view for openWeb or evalString to act on.
     */
    @Override
    public void openWeb(ZSGameInfo game) {

    }

    @Override
    public void evalString(String event, String data) {

    }

    /**
     * Gives the process-wide ImageLoader its configuration, which
     * ZSWebViewActivity.showLoadingInfo relies on when it shows the game icon.
     */
    private void initImageLoader() {
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // 使用ImageLoaderConfiguration.Builder创建配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        // 使用以上配置对ImageLoader进行初始化
        ImageLoader.getInstance().init(config);
    }
}
