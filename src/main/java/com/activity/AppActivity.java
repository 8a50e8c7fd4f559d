/*
 * Main game screen. When created, it loads ads and registers itself with ZSSdkProxy, through which
 * the game's script reaches native features. The proxy calls back openWeb to start the web-game
 * screen and evalString to send events into the script engine.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zs.activity.BaseActivity;
import com.zs.activity.ZSWebViewActivity;
import com.zs.model.ZSGameInfo;
import com.zs.proxy.ZSSdkProxy;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// 游戏主界面：游戏脚本通过 ZSSdkProxy 调用原生功能
public class AppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAd();
        ZSSdkProxy.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // H5 游戏关闭后，事件重新交给游戏
        ZSSdkProxy.init(this);
    }

    @Override
    public void openWeb(ZSGameInfo game) {
        Intent intent = new Intent(this, ZSWebViewActivity.class);
        intent.putExtra("game_info", game);
        startActivity(intent);
    }

    @Override
    public void evalString(String event, String data) {
        // Runs the script call zs.jsEvent(event, data) in the engine; the tests show the proxy
        // passing data here as base64 text.
        Cocos2dxJavascriptJavaBridge.evalString("zs.jsEvent(\"" + event + "\",\"" + data + "\")");
    }
}
