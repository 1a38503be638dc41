/*
 * The contract every ad implements: lifecycle calls, load and show, close, loaded state, and the
 * position, platform and implementation way it belongs to.
 */
package com.fenvabex.fm.ads.common;

import com.fenvabex.fm.ads.enums.ImplementWayEnum;
import com.fenvabex.fm.ads.enums.PlatformEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;

/**
 * What every ad is.
 */
public interface IBehavior {
    void onCreate();

    void onDestroy();

    void load();

    boolean show();

    void close();

    boolean isAdLoaded();

    PositionEnum position();

    PlatformEnum platform();

    ImplementWayEnum origin();
}
