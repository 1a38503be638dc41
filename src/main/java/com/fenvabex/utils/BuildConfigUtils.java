/*
 * Reads the build time once from a build.properties resource next to this class and caches it.
 */
package com.fenvabex.utils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.TimeZone;

public class BuildConfigUtils {
    /**
     * A negative value means not yet read, so the resource is parsed only on the first successful
     * call.
     */
    private static long sBuildTime = -1;

    /**
     * The time in ms at which the build ran; the build writes it into build.properties (UTC).
     */
    public static long getBuildTime() {
        if (sBuildTime < 0) {
            try (InputStream in = BuildConfigUtils.class.getResourceAsStream("build.properties")) {
                Properties props = new Properties();
                props.load(in);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A missing file, missing key or bad format ends in the exception below and leaves
                // the cache unset, so the next call tries again.
                sBuildTime = format.parse(props.getProperty("build.time")).getTime();
            } catch (Exception e) {
                throw new IllegalStateException("no build time in this build", e);
            }
        }
        return sBuildTime;
    }
}
