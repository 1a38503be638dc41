package wj.utils;

import com.fenvabex.utils.SPUtils;

/**
 * How many interstitials the game asked for, and when one last showed (ms); kept in the app's
 * preferences.
 */
public class ExposureCounter {
    private static final String SHOW_COUNT = "exposure_show_count";
    private static final String LAST_SHOW_TIME = "exposure_last_show_time";

    public static void plus() {
        // Stored as decimal text, so after one call a stored "3" becomes "4".
        SPUtils.getInstance().put(SHOW_COUNT, String.valueOf(getShowCount() + 1));
    }

    public static int getShowCount() {
        return (int) read(SHOW_COUNT);
    }

    public static long getLastShowTime() {
        return read(LAST_SHOW_TIME);
    }

    public static void updateLastShowTime() {
        SPUtils.getInstance().put(LAST_SHOW_TIME, String.valueOf(System.currentTimeMillis()));
    }

    private static long read(String key) {
        String value = SPUtils.getInstance().getString(key);
        // A key never written reads as "" and therefore as 0.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
