/*
 * Sets up the third-party SDKs the app reports to, sharing static state between them. initMdid
 * must run first, from attachBaseContext, because it loads the identifier library and installs the
 * logger. initSdk then reads the ZS_CHANNEL meta-data into channel, asks MdidSdkHelper for the
 * OAID, and starts the ad, TeaAgent and stat SDKs. The Turbo agent starts either from the OAID
 * callback or, when InitSdk reports a failure code, straight away with an empty OAID. onResume and
 * onPause forward activity lifecycle events to TeaAgent.
 */
package com.zs;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.zs.ad.ZSAdProxy;
import com.zs.game.R;

public class ZSSdk {

    /**
     * Read by initTurbo and initTeaAgent, so initSdk fills it before calling them. It stays empty
     * if the package lookup throws, and becomes null if the key is missing from the meta-data.
     */
    public static String channel = "";
    /**
     * Stays null until the OAID callback or the failure branch in initSdk sets it. An empty string
     * means no OAID could be obtained, and a non-null value makes a later unsupported callback
     * return early.
     */
    public static String oaid;
    private static ZSSdk mInstance;

    private ZSSdk() {

    }

    /**
     * Lazily creates the single instance that the static entry points use to reach the private
     * init helpers.
     */
    private static ZSSdk getInstance() {
        if (mInstance == null) {
            mInstance = new ZSSdk();
        }
        return mInstance;
    }

    public static void initMdid(Context context) {
        // Runs from attachBaseContext, so it completes before initSdk calls MdidSdkHelper.InitSdk
        // and before any later Logger call needs an adapter.
        JLibrary.InitEntry(context);
        getInstance().initLog();
        Logger.d("initMdid");
    }

    public static void initSdk(final Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("ZS_CHANNEL");
            Logger.d("channel===" + channel);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays at -1 if InitSdk throws, and the check below treats -1 as a failure.
        int code = -1;
        try {
            code = MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    Logger.d("OnSupport isSupport=" + isSupport + " ,oaid=" + idSupplier.getOAID());
                    // An unsupported callback that arrives after oaid was already set, for example
                    // by the failure branch below, is ignored, so Turbo is not set up again with
                    // the same empty value.
                    if (!isSupport && oaid != null) {
                        return;
                    }
                    if (isSupport) {
                        oaid = idSupplier.getOAID();
                    } else {
                        oaid = "";
                    }
                    getInstance().initTurbo(application);
                }
            });
        } catch (Exception e) {
        }
        Logger.d("mdid init code =" + code);
        // Any code other than 0 and 1008614, with no OAID set yet, starts Turbo now with an empty
        // OAID; with those two codes Turbo starts only from the callback. Example: InitSdk throws,
        // code stays -1 and oaid is null, so oaid becomes "" and initTurbo runs.
        if (code != 0 && 1008614 != code && oaid == null) {
            oaid = "";
            getInstance().initTurbo(application);
        }

        // These three run regardless of the OAID outcome.
        getInstance().initAd(application);
        getInstance().initTeaAgent(application);
        getInstance().initStateSdk(application);
    }

    public static void onCreate(Context context) {

    }

    /**
     * Called from BaseActivity.onResume and onPause, so TeaAgent is told each time a screen
     * resumes or pauses.
     */
    public static void onResume(Context context) {
        TeaAgent.onResume(context);
    }

    public static void onPause(Context context) {
        TeaAgent.onPause(context);
    }

    private void initX5(Application application) {
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.d("QbSdk onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.d("QbSdk onCoreInitFinished");
            }
        });
    }

    private void initLog() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("ZSTag")
                .build();
        // isLoggable always returns false, so no Logger call in the program produces output
        // through this adapter.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    private void initAd(Application application) {
        Logger.d("initAd");
        ZSAdProxy.init(application);
    }

    private void initTeaAgent(Application application) {
        Logger.d("initTeaAgent");
        String appName = application.getResources().getString(R.string.tea_app_name);
        String appId = application.getResources().getString(R.string.tea_app_id);
        // TeaAgent starts only when both resources are non-empty. tea_app_id must then be a
        // decimal integer, otherwise Integer.parseInt throws out of initSdk.
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appId)) {
            TeaConfig config = TeaConfigBuilder.create(application)
                    .setAppName(appName)
                    .setChannel(channel)
                    .setAid(Integer.parseInt(appId))
                    .createTeaConfig();
            TeaAgent.init(config);
        }
    }

    private void initTurbo(Application application) {
        Logger.d("initTurbo");
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(application)
                .setAppId(application.getResources().getString(R.string.turbo_app_id))
                .setAppName(application.getResources().getString(R.string.turbo_app_name))
                .setAppChannel(channel)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        if (oaid != null) {
                            return oaid;
                        }
                        return "";
                    }
                })
                .setEnableDebug(false)
                .build();
        TurboAgent.init(config);

    }

    private void initStateSdk(Application application) {
        Logger.d("initStateSdk");
        // Registering lifecycle callbacks lets the stat SDK follow every activity without calls
        // from each screen.
        StatConfig.setDebugEnable(false);
        StatService.registerActivityLifecycleCallbacks(application);
    }

    private void initXG(Application application) {
        XGPushConfig.enableDebug(application, true);
        XGPushManager.registerPush(application, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.d("注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.d("注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }
}
