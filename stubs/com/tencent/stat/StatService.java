// Stand-in for the Tencent MTA analytics SDK (com.tencent.stat), which is not served here.
// Each report is kept, as one line of text, where a test can read it; nothing is sent.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StatService {

    public static final List<String> reports = new ArrayList<>();
    public static Application application;

    public static void registerActivityLifecycleCallbacks(Application app) {
        application = app;
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        reports.add("customProperty " + properties);
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        reports.add("event " + event + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String event, Properties properties) {
        reports.add("beginEvent " + event + " " + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String event, Properties properties) {
        reports.add("endEvent " + event + " " + properties);
    }
}
