package com.bytedance.sdk.openadsdk.util;

import android.os.Build;

/** The device's Android version, as its API level. */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static String getVersion() {
        // The API level as a decimal string; level 33 gives "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
