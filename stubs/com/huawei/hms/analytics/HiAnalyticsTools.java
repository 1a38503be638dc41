// Stand-in for the HMS SDK (not served by any registry here): analytics logging switch.
package com.huawei.hms.analytics;

import android.util.Log;

public class HiAnalyticsTools {
    static volatile boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
        Log.i("HiAnalytics", "analytics logging is on");
    }
}
