// Stand-in for the HMS SDK (not served by any registry here): JOS entry point and update-offer test hooks.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    static String offeredVersion;

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }

    public static synchronized void offerUpdate(String version) {
        offeredVersion = version;
    }

    public static synchronized void reset() {
        offeredVersion = null;
    }
}
