/*
 * Turns the ad SDK's logging on or off, then initialises the SDK with the app id read from
 * manifest meta-data.
 */
package com.fenvabex.changsjads;

import android.app.Application;

import com.fenvabex.utils.MetaDataUtils;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Initialises this channel's ad SDK (GDT).
 */
public class ChanSJAds {
    public static void init(Application application, boolean debug) {
        GDTAdSdk.setLogEnabled(debug);
        GDTAdSdk.init(application, MetaDataUtils.getValueCaseToString("GDT_APP_ID"));
    }
}
