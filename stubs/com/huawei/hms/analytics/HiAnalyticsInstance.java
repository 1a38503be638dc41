// Stand-in for the HMS SDK (not served by any registry here): an analytics instance for one application context.
package com.huawei.hms.analytics;

import android.content.Context;

/**
 * Records and reports nothing here, unlike the real instance.
 */
public class HiAnalyticsInstance {
    HiAnalyticsInstance(Context context) {
    }
}
