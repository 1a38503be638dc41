/*
 * Writes debug, warning and error lines under one shared tag; String.valueOf turns a null message
 * into "null".
 */
package com.fenvabex.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Fenvabex";

    public static void D(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void W(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void E(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
