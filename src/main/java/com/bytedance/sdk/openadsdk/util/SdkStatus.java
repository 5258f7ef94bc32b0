package com.bytedance.sdk.openadsdk.util;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

/** The SDK's state for requests: initialized once it has a context; running once it asked for settings. */
public final class SdkStatus {
    /**
     * Counted, but only whether it is above zero is reported.
     */
    private static volatile int settingsRequests;

    private SdkStatus() {
    }

    public static int getInitState() {
        return InternalContainer.getContext() != null ? 1 : 0;
    }

    public static int getRunState() {
        return settingsRequests > 0 ? 1 : 0;
    }

    public static synchronized void onSettingsRequested() {
        // synchronized because ++ on a volatile is not atomic; readers need no lock.
        settingsRequests++;
    }
}
