/*
 * Converts between dp and px with the app's screen density, rounding to nearest: 10 dp at density
 * 2.75 gives 28 px.
 */
package com.fenvabex.utils;

public class ConvertUtils {
    public static int dip2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int px2dip(int px) {
        return (int) (px / density() + 0.5f);
    }

    private static float density() {
        return ContextHolder.get().getResources().getDisplayMetrics().density;
    }
}
