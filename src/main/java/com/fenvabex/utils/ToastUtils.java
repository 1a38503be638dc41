/*
 * Shows a toast with the held application context; the one-argument form uses the short duration.
 */
package com.fenvabex.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(ContextHolder.get(), msg, duration).show();
    }
}
