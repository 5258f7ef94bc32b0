package com.bytedance.sdk.openadsdk.utils;

import com.bytedance.sdk.openadsdk.core.GlobalInfo;

/** Small SDK helpers. */
public final class ToolUtils {
    private ToolUtils() {
    }

    /** The privacy level the app set. */
    public static int getPrivacyLevel() {
        // Read on each call and not cached here.
        return GlobalInfo.getInstance().getPrivacyLevel();
    }

    /** No draw engine address is known before the server names one. */
    public static String getDefaultDynDrawEngineUrl() {
        // An empty string, never null, stands for no address yet.
        return "";
    }
}
