/*
 * Covers three flows started from the game screen. The first opens a web game in ZSWebViewActivity
 * and drives its page. The second downloads and installs another game's APK through
 * DownloadManager. The third runs WeChat login from the request to the answer WXEntryActivity
 * hands back. Each test reads what reached the engine with events(), and what reached the page or
 * the system through Robolectric shadows.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.activity.AppActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebView;
import com.zalvaza.cgwz.wxapi.WXEntryActivity;
import com.zs.activity.ZSWebViewActivity;
import com.zs.game.R;
import com.zs.proxy.ZSSdkProxy;
import com.zs.sdk.WXSdk;
import com.zs.util.ZSUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WebDownloadWeChatTest extends GameScreenBase {

    private static final String URL = "https://games.example/snake/index.html";

    /**
     * Builds the JSON the script passes for one game, with keys matching ZSGameInfo's fields and
     * orientation 1 for portrait.
     */
    private String gameJson(String icon, String downUrl, String pkgName) throws Exception {
        return new JSONObject().put("name", "Snake").put("icon", icon).put("h5Url", URL).put("orientation", 1)
                .put("downUrl", downUrl).put("pkgName", pkgName).toString();
    }

    /**
     * The web view is an X5 wrapper whose inner view is a platform WebView. It is cast so
     * Robolectric's shadow can report loads, interfaces and the chrome client.
     */
    private static ShadowWebView page(ZSWebViewActivity web) {
        WebView x5 = web.findViewById(R.id.web_view);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private static String text(ZSWebViewActivity web, int id) {
        return ((TextView) web.findViewById(id)).getText().toString();
    }

    /**
     * The status of each DOWNLOAD_APK event, in the order the engine received them.
     */
    private List<String> downloadStatuses() throws Exception {
        List<String> statuses = new ArrayList<>();
        for (JSONObject event : events("DOWNLOAD_APK")) {
            statuses.add(event.getString("status"));
        }
        return statuses;
    }

    @Test
    public void webGameLoadsShowsItsPageTalksToItAndClosesBackToTheGame() throws Exception {
        ActivityController<AppActivity> game = startGame();
        // An 8 by 8 PNG in app storage serves as the icon, loaded by file path.
        File icon = new File(app.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ZSSdkProxy.navigateToWeb(gameJson("file://" + icon.getAbsolutePath(), "", ""));
        Intent open = shadowOf(game.get()).getNextStartedActivity();
        // The game screen pauses as it would under the new screen. The web screen is only created
        // at first, so its setup can be checked before it starts.
        game.pause();
        ActivityController<ZSWebViewActivity> controller = Robolectric.buildActivity(ZSWebViewActivity.class, open).create();
        ZSWebViewActivity web = controller.get();
        assertEquals(URL, page(web).getLastLoadedUrl());
        Object zsWeb = page(web).getJavascriptInterface("zsWeb");
        // The page reaches native code through an object named zsWeb whose login method is exposed
        // to JavaScript.
        assertTrue(zsWeb.getClass().getMethod("login").isAnnotationPresent(JavascriptInterface.class));
        controller.start().resume().visible();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        assertEquals("Snake", text(web, R.id.text_name));
        assertEquals("0%", text(web, R.id.loading_progress));
        // The icon loads off the main thread, so the loop sleeps and runs the looper until it
        // shows, for up to about three seconds.
        for (int i = 0; i < 300 && web.findViewById(R.id.image_icon).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(View.VISIBLE, web.findViewById(R.id.image_icon).getVisibility());

        // The alert is confirmed, while the confirm and the prompt are cancelled; each handler
        // returns true, meaning the client handled the dialog.
        JsResult alert = new JsResult(result -> { });
        JsResult confirm = new JsResult(null);
        JsPromptResult prompt = new JsPromptResult(null);
        WebChromeClient chrome = page(web).getWebChromeClient();
        assertTrue(chrome.onJsAlert(null, URL, "Hi", alert));
        assertTrue(chrome.onJsConfirm(null, URL, "Quit?", confirm));
        assertTrue(chrome.onJsPrompt(null, URL, "Name?", "", prompt));
        assertTrue(alert.getResult());
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(shadowOf(prompt).wasCancelled());

        // The bar shows half the page's progress: 60 gives 30%.
        chrome.onProgressChanged(null, 60);
        assertEquals("30%", text(web, R.id.loading_progress));
        chrome.onProgressChanged(null, 100);
        // After full progress the page stays hidden for a while. After a further 12 seconds the
        // bar reads 100%, the page is shown and the loading frame is hidden.
        idle(1000);
        assertEquals(View.INVISIBLE, web.findViewById(R.id.frame_web).getVisibility());
        idle(12000);
        assertEquals("100%", text(web, R.id.loading_progress));
        assertEquals(View.VISIBLE, web.findViewById(R.id.frame_web).getVisibility());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.frame_loading).getVisibility());

        // Pausing and resuming send ON_HIDE and ON_SHOW to the page as javascript: URLs, not to
        // the engine, which receives neither.
        controller.pause();
        idle(10);
        assertTrue(page(web).getLastLoadedUrl().startsWith("javascript:zs.jsEvent(\"ON_HIDE\",\""));
        controller.resume();
        idle(10);
        assertTrue(page(web).getLastLoadedUrl().startsWith("javascript:zs.jsEvent(\"ON_SHOW\",\""));
        assertTrue(events("ON_SHOW").isEmpty());

        // Refresh starts a new web screen with the same game and finishes this one.
        web.onRefresh(null);
        Intent again = shadowOf(web).getNextStartedActivity();
        assertEquals(ZSWebViewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(URL, ((com.zs.model.ZSGameInfo) again.getSerializableExtra("game_info")).h5Url);
        assertTrue(web.isFinishing());

        ZSWebViewActivity reopened = Robolectric.buildActivity(ZSWebViewActivity.class, again).setup().get();
        // Closing finishes the screen. Once the game resumes it takes events again, so the login
        // answer reaches the engine once.
        reopened.onClose(null);
        idle(500);
        assertTrue(reopened.isFinishing());
        game.resume();
        ZSSdkProxy.login();
        assertEquals(1, events("LOGIN").size());
    }

    @Test
    public void webScreenWithoutAGameCloses() {
        // Without a game_info extra, the screen finishes during creation.
        assertTrue(Robolectric.buildActivity(ZSWebViewActivity.class).create().get().isFinishing());
    }

    @Test
    public void downloadOfAnInstalledOrIncompleteGameAnswersAtOnce() throws Exception {
        AppActivity game = startGame().get();
        // Installs a package with a launcher activity so the game looks already installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.racer";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName("com.example.racer", "com.example.racer.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // For an installed package, the download launches it and reports onExist instead of
        // downloading; a missing URL or package name reports onFailed.
        ZSSdkProxy.downloadApk(gameJson("", "https://cdn.example/racer.apk", "com.example.racer"));
        idle(10);
        assertEquals(launcher, shadowOf(game).getNextStartedActivity().getComponent());
        ZSSdkProxy.downloadApk(gameJson("", "", "com.example.snake"));
        ZSSdkProxy.downloadApk(gameJson("", "https://cdn.example/snake.apk", ""));
        idle(10);
        assertEquals(List.of("onExist", "onFailed", "onFailed"), downloadStatuses());
    }

    @Test
    public void downloadOfANewGameFollowsTheDownloadManagerAndInstalls() throws Exception {
        AppActivity game = startGame().get();
        String apkUrl = "https://cdn.example/snake.apk";
        String json = gameJson("", apkUrl, "com.example.snake");
        ZSSdkProxy.downloadApk(json);
        // The request is enqueued off the main thread, so the test polls until onStart arrives.
        for (int i = 0; i < 300 && events("DOWNLOAD_APK").isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        Cursor enqueued = manager.query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        DownloadManager.Request request = downloads.getRequest(enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(apkUrl, shadowOf(request).getUri().toString());
        // The file goes to the app's external Downloads folder as zs_ plus the MD5 of the URL plus
        // .apk, so the same URL always maps to the same name.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zs_" + ZSUtil.md5(apkUrl) + ".apk");
        assertEquals(apk.getAbsolutePath(), shadowOf(request).getDestination().getPath());

        int[] states = {DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED,
                DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_SUCCESSFUL};
        // Allowing package installs lets the success step start the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Each completion broadcast makes the app report the request's current status. The second
        // SUCCESSFUL adds nothing, so success is reported once.
        for (int state : states) {
            shadowOf(request).setStatus(state);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            idle(10);
        }
        assertEquals(List.of("onStart", "onPending", "onRunning", "onPaused", "onSuccess"), downloadStatuses());
        // The success event carries the script's JSON back as msg.
        assertEquals(json, events("DOWNLOAD_APK").get(4).getString("msg"));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The APK is handed to the installer through a content URI from the app's file provider.
        assertEquals("com.zalvaza.cgwz.file.path.share", install.getData().getAuthority());

        // A download that fails is reported once, whatever completes after it.
        ZSSdkProxy.downloadApk(json);
        // Waits for the second download's onStart, the sixth event.
        for (int i = 0; i < 300 && events("DOWNLOAD_APK").size() < 6; i++) {
            Thread.sleep(10);
            idle(10);
        }
        Cursor all = manager.query(new DownloadManager.Query());
        // The second row is taken as the new request.
        assertTrue(all.moveToFirst() && all.moveToNext());
        shadowOf(downloads.getRequest(all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID)))).setStatus(DownloadManager.STATUS_FAILED);
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            idle(10);
        }
        assertEquals(List.of("onStart", "onPending", "onRunning", "onPaused", "onSuccess", "onStart", "onFailed"), downloadStatuses());
    }

    @Test
    public void weChatLoginRegistersSendsTheRequestAndHandsBackWeChatsAnswer() throws Exception {
        startGame();
        ShadowLog.clear();
        // initWX stores and registers the app id; the auth request is then sent with that id, as
        // the SDK's log shows.
        ZSSdkProxy.initWX("wx5f0a");
        ZSSdkProxy.sendAuthRequest(0, "state-9");
        idle(10);
        assertEquals("wx5f0a", WXSdk.sAppId);
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent |= item.msg.startsWith("sendReq");
        }
        assertTrue(sent);

        // Builds the response WeChat would send, with success code 0, an auth code and the same
        // state. It is delivered to this app through the SDK's message channel, which starts
        // WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        resp.state = "state-9";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx5f0a";
        args.bundle = answer;
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();

        // WXEntryActivity hands the answer to the engine as COMMAND_SENDAUTH and finishes.
        JSONObject auth = events("COMMAND_SENDAUTH").get(0);
        assertEquals(0, auth.getInt("errCode"));
        assertEquals("auth-code", auth.getString("code"));
        assertEquals("state-9", auth.getString("state"));
        assertTrue(entry.isFinishing());
    }
}
