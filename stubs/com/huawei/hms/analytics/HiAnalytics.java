// Stand-in for the HMS SDK (not served by any registry here): analytics entry point, one instance per application context.
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;
import java.util.WeakHashMap;

public class HiAnalytics {
    private static final Map<Context, HiAnalyticsInstance> instances =
            new WeakHashMap<Context, HiAnalyticsInstance>();

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HiAnalyticsInstance instance = instances.get(app);
        if (instance == null) {
            instance = new HiAnalyticsInstance(app);
            instances.put(app, instance);
            if (HiAnalyticsTools.logEnabled) {
                Log.i("HiAnalytics", "analytics started for " + app.getPackageName());
            }
        }
        return instance;
    }
}
