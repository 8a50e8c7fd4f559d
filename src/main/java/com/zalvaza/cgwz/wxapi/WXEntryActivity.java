/*
 * Receives the result that the WeChat app sends back through this activity's launching intent and
 * passes sign-in results on to the rest of the program. onCreate builds an IWXAPI for WXSdk.sAppId
 * and hands the intent to handleIntent, which calls onReq or onResp on this same object. onResp
 * copies errCode, the auth code and state of a SendAuth response into a map for
 * ZSSdkProxy.evalString, then closes the activity.
 */
package com.zalvaza.cgwz.wxapi;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zs.model.ZSEventName;
import com.zs.proxy.ZSSdkProxy;
import com.zs.sdk.WXSdk;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI mAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("WXEntryActivity onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        mAPI = WXAPIFactory.createWXAPI(this, WXSdk.sAppId, false);
        mAPI.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.d("WXEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.errCode;
        Logger.d("WXEntryActivity onResp errCodde= " + errorCode);
        // Only auth responses are forwarded, and the cast to SendAuth.Resp depends on this type
        // check.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;

            Map<String, Object> map = new HashMap<>();
            map.put("errCode", errorCode);
            map.put("code", resp.code);
            map.put("state", resp.state);
            ZSSdkProxy.evalString(ZSEventName.COMMAND_SENDAUTH, map);
        }
        // Runs for every response type, so this entry screen closes after each callback whether or
        // not it forwarded anything.
        finish();
    }
}
