// Stand-in for the Reyun install-tracking SDK (com.reyun.tracking.sdk), which is not served here.
// It keeps its app key and each event, as one line of text, where a test can read them; nothing is sent.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Tracking {

    public static final List<String> events = new ArrayList<>();
    public static String appKey;
    public static String channelId;
    public static boolean debugMode;

    public static void initWithKeyAndChannelId(Application application, String key, String channel) {
        appKey = key;
        channelId = channel;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setRegisterWithAccountID(String accountId) {
        events.add("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        events.add("login " + accountId);
    }
}
