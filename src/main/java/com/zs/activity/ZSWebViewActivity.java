/*
 * Runs an H5 game inside an X5 WebView behind a loading screen that shows the game's name, icon
 * and a percentage until play starts. The ZSGameInfo passed as game_info supplies orientation,
 * name, icon and URL; without it the screen closes. Page progress drives the first half of the
 * percentage, then mProgressRunnable counts on its own from 50 to 100 before loadWebComplete swaps
 * the loading frame for the web frame. Page script reaches native code through mSdkProxy, exposed
 * as zsWeb, and native code answers through evalString, which calls zs.jsEvent in the page.
 */
package com.zs.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zs.game.R;
import com.zs.model.ZSGameInfo;
import com.zs.proxy.ZSSdkProxy;
import com.zs.util.ZSSystemInfoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZSWebViewActivity extends BaseActivity {

    private FrameLayout mLoadFrame, mWebFrame;
    private TextView mNameText, mProgressText;
    private CircleImageView mIconImage;
    private WebView mWebView;
    /**
     * Created with the activity on the main thread, so mProgressRunnable runs on the UI thread and
     * may touch views.
     */
    private Handler mHandler = new Handler();
    private ZSGameInfo mGameInfo;
    private ZSSdkProxy mSdkProxy;
    /**
     * Turns true when the page first reports 100% progress. From then on page progress is ignored
     * and only mProgressRunnable moves the percentage.
     */
    private boolean isLoadComplete = false;
    /**
     * The displayed percentage while counting after page load, from 50 up to 100.
     */
    private int mProgressNum = 0;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioListener;

    /**
     * Advances the displayed percentage by one each tick: 100 ms apart up to 98, then 3.5 s before
     * 99 and 3.5 s before 100, after which it reveals the game and stops reposting. Traced from
     * page load: 50 shows at 100 ms, 98 at 4.9 s, 99 at 8.4 s and 100 at 11.9 s.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLoadComplete) {
                mProgressText.setText(String.format(getResources().getString(R.string.percent), mProgressNum));
                if (mProgressNum == 100) {
                    loadWebComplete();
                } else {
                    mProgressNum++;
                    if (mProgressNum == 99) {
                        mHandler.postDelayed(this, 3500);
                    } else if (mProgressNum == 100) {
                        mHandler.postDelayed(this, 3500);
                    } else {
                        mHandler.postDelayed(this, 100);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mGameInfo = (ZSGameInfo) getIntent().getSerializableExtra("game_info");
        if (mGameInfo == null) {
            Logger.e("game_info 为空");
            finish();
            return;
        }
        // An orientation of 1 gives portrait; any other value, including 0, gives landscape.
        setRequestedOrientation(mGameInfo.orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // initAd and mSdkProxy come before initWebView, which hands mSdkProxy to the page as
        // zsWeb. initComponent must also precede it, because that is where mWebView is found.
        initAd();
        mSdkProxy = new ZSSdkProxy(ZSWebViewActivity.this);
        initComponent();
        initWebView();
        showLoadingInfo();
        mWebView.loadUrl(mGameInfo.h5Url);
    }

    @Override
    protected void onPause() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // Takes transient music-stream focus while the screen is paused. The manager and listener
        // are kept so onResume can abandon this same request; the listener ignores focus changes.
        mAudioManager.requestAudioFocus(mAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mSdkProxy.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Abandons the request made in onPause and clears the manager, so a resume without a prior
        // pause abandons nothing.
        mSdkProxy.onResume();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioListener);
            mAudioManager = null;
        }
        super.onResume();
    }

    /**
     * Reloads the game by starting a fresh ZSWebViewActivity with the same info and closing this
     * one; the View parameter fits an android:onClick handler.
     */
    public void onRefresh(View view) {
        openWeb(mGameInfo);
    }

    public void onClose(View view) {
        // Slides the web view down by the screen height over 100 ms. The web view is destroyed and
        // the screen closed only when the slide ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mWebView, "translationY", 0, ZSSystemInfoUtil.getScreenDensityHeight(ZSWebViewActivity.this));
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mWebView.removeAllViews();
                mWebView.destroy();
                finish();
            }
        });
    }

    private void initComponent() {
        mNameText = findViewById(R.id.text_name);
        mProgressText = findViewById(R.id.loading_progress);
        mIconImage = findViewById(R.id.image_icon);
        mWebView = findViewById(R.id.web_view);
        mLoadFrame = findViewById(R.id.frame_loading);
        mWebFrame = findViewById(R.id.frame_web);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Once the page has reached 100, later progress events no longer change the text.
                if (!isLoadComplete) {
                    if (newProgress == 100) {
                        isLoadComplete = true;
                        // The count continues from 50, matching the 100 * 5 / 10 shown for a fully
                        // loaded page.
                        mProgressNum = 50;
                        mHandler.postDelayed(mProgressRunnable, 100);
                    }
                    // Page progress fills only the first half of the display. 60 becomes 60 * 5 /
                    // 10 = 30%, and integer division makes 7 show as 3%.
                    mProgressText.setText(String.format(getResources().getString(R.string.percent), newProgress * 5 / 10));
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Log.d("MyTag", "url=" + url + "message=" + message + "jsResult=" + jsResult);
                // alert() is acknowledged without showing anything. prompt() and confirm() below
                // are cancelled, so page script gets null and false back.
                jsResult.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                Log.d("MyTag", "url=" + url + "message=" + message + "defaultValue=" + defaultValue);
                jsPromptResult.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                Log.d("MyTag", "url=" + url + "message=" + message + "jsResult=" + jsResult);
                jsResult.cancel();
                return true;
            }
        });
        // Page script can call into mSdkProxy through the global zsWeb object.
        mWebView.addJavascriptInterface(mSdkProxy, "zsWeb");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache and database files live under the app's private files directory.
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + "/zs_app_cache");
        settings.setDatabasePath(getFilesDir().getAbsolutePath() + "/zs_databases");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        } else {
            try {
                Method method = settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                method.invoke(settings, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // CookieSyncManager needs createInstance before getInstance can be used.
        CookieSyncManager.createInstance(ZSWebViewActivity.this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Also reached from mProgressRunnable at 100. INVISIBLE keeps the loading frame's layout space
     * but stops drawing it.
     */
    public void loadWebComplete() {
        isLoadComplete = true;
        mLoadFrame.setVisibility(View.INVISIBLE);
        mWebFrame.setVisibility(View.VISIBLE);
    }

    private void showLoadingInfo() {
        mNameText.setText(mGameInfo.name);
        mProgressText.setText("0%");
        ImageLoader.getInstance().displayImage(mGameInfo.icon, mIconImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The icon view is shown only once its image has loaded; a failure leaves it
                // unchanged.
                mIconImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Starting a new instance gives the game a new WebView, loading screen and progress count. The
     * old WebView is destroyed before this screen finishes.
     */
    @Override
    public void openWeb(ZSGameInfo game) {
        Intent intent = new Intent(ZSWebViewActivity.this, ZSWebViewActivity.class);
        intent.putExtra("game_info", game);
        startActivity(intent);
        mWebView.removeAllViews();
        mWebView.destroy();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are not passed to super.onKeyDown, where the default back handling starts,
        // so back does not close the game.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void evalString(final String event, final String data) {
        // Events that arrive before onCreate has found the web view, or after onCreate closed
        // early, are dropped.
        if (mWebView == null) {
            return;
        }
        // loadUrl must run on the thread that owns the web view, and posting lets evalString be
        // called from any thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Both arguments are escaped so they stay inside the double-quoted JS string
                // literals.
                String command = "zs.jsEvent(\"" + escapeJsString(event) + "\",\"" + escapeJsString(data) + "\")";
                mWebView.loadUrl("javascript:" + command);
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':') {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }
}
