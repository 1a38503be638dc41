package com.fenvabex.fm.ads.mg;

/**
 * Holds the ad parameters. There is no remote configuration: the defaults that the splash and
 * the executor build are the params.
 */
public class AdManager {
    private static AdParamInfo sAdParams;

    /**
     * A fresh start: no params until a default is handed in.
     */
    public static void init() {
        // After this, getAdParams returns null, which BaseExecutor.isDisabled treats as ads off.
        sAdParams = null;
    }

    public static void setDefaultParams(AdParamInfo defaultParams) {
        sAdParams = defaultParams;
    }

    public static AdParamInfo getAdParams() {
        return sAdParams;
    }

    public AdParamInfo.ChannelManageInfo getChannelManageInfo() {
        // Reads the static params, so setDefaultParams must have run first or sAdParams is null.
        return sAdParams.getChannelManageInfo();
    }
}
