package com.fenvabex.utils;

import android.content.Context;

/**
 * The application context, set once by the application at start.
 */
public class ContextHolder {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context;
    }

    public static Context get() {
        // Null until BaseApplication.onCreate calls set, and every util that reads it needs that
        // to have run.
        return sContext;
    }
}
