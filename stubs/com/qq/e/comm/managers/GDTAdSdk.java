// Stand-in for the GDT ad SDK (not served by any registry here): SDK set-up, logging and test hooks.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {
    private static String appId;
    private static boolean logEnabled;
    private static int failCode;

    /**
     * The context is ignored here, unlike the real SDK, which initialises itself with it.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
        log("init appId=" + appId);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Test hook: every later load fails with this code; 0 makes loads succeed again. */
    public static void failLoads(int errorCode) {
        failCode = errorCode;
    }

    /** Test hook: loads succeed, logging off. */
    public static void reset() {
        appId = null;
        logEnabled = false;
        failCode = 0;
    }

    /** Current failure code for loads, 0 when loads succeed. */
    public static int loadFailureCode() {
        return failCode;
    }

    /** Logs with tag "GDTAdSdk" when logging is on. */
    public static void log(String msg) {
        if (logEnabled) Log.d("GDTAdSdk", msg);
    }
}
