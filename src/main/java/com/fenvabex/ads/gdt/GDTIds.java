/*
 * Holds the GDT app and placement ids as static constants read from the app's metadata under fixed
 * keys. The values are fetched once, when the class is first initialized, so they don't follow
 * later metadata changes within a running process.
 */
package com.fenvabex.ads.gdt;

import com.fenvabex.utils.MetaDataUtils;

public class GDTIds {
    public static final String APPID = MetaDataUtils.getValueCaseToString("GDT_APP_ID");

    // Splash
    public static final String GEN_SPLASH = MetaDataUtils.getValueCaseToString("GDT_SPLASH_ID");

    // Banner
    public static final String GEN_BANNER = MetaDataUtils.getValueCaseToString("GDT_BANNER_ID");

    // interstitial
    public static final String NAT_INTER = MetaDataUtils.getValueCaseToString("GDT_NATIVE_INTERSTITIAL_ID");

    // native rewarded
    public static final String REWARDED_NATIVE_INTER = MetaDataUtils.getValueCaseToString("GDT_REWARDED_NATIVE_INTERSTITIAL_ID");
    public static final String REWARD_VIDEO = MetaDataUtils.getValueCaseToString("GDT_REWARDED_VIDEO_ID");

    /**
     * The supplement ids are placements separate from NAT_INTER, although GDTExecutor builds all
     * three as native interstitials.
     */
    public static final String SUPPLEMENT_PROMO = MetaDataUtils.getValueCaseToString("GDT_SUPPLEMENT_PROMO_ID");
    public static final String SUPPLEMENT_REWARD_VIDEO = MetaDataUtils.getValueCaseToString("GDT_SUPPLEMENT_REWARDED_VIDEO_ID");
}
