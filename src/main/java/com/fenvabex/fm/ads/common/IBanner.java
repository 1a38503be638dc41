/*
 * A banner ad: the base ad contract plus its size, shown state and banner settings.
 */
package com.fenvabex.fm.ads.common;

public interface IBanner extends IBehavior {
    String getAdWH();

    boolean isAdShown();

    void btVisible(boolean visible);

    void funRefreshAvailable(boolean bUse);

    void dataRefreshInterval(int refreshInterval);
}
