/*
 * Reads application meta-data from the manifest through the package manager, using the context
 * that ContextHolder holds.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {
    /**
     * The application's manifest meta-data value as a String (numbers included), null if absent.
     */
    public static String getValueCaseToString(String key) {
        Context context = ContextHolder.get();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf lets a number or boolean come back as text, so 123 comes back as
            // "123"; a missing key or absent meta-data gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.E("meta-data " + key + ": " + e.getMessage());
            return null;
        }
    }
}
