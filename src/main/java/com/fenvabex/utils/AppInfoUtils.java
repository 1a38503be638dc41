package com.fenvabex.utils;

public class AppInfoUtils {
    /**
     * The channel this build is for, from the manifest meta-data FENVABEX_CHANNEL.
     */
    public static String getFenvabexChannel() {
        // Returns null when the meta-data is absent; ContextHolder must already be set.
        return MetaDataUtils.getValueCaseToString("FENVABEX_CHANNEL");
    }
}
