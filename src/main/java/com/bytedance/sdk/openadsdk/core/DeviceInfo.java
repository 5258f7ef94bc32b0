package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import java.util.Locale;

/** Facts about the device and app that go into requests. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getLanguage() {
        // Read on every call, so it follows changes to the default locale; an ISO 639 code such as
        // "en".
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
