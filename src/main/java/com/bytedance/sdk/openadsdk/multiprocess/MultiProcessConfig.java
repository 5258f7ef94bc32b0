package com.bytedance.sdk.openadsdk.multiprocess;

/** Whether the app turned the SDK's multi-process mode on, where its stores go through ProcessPrefs. */
public final class MultiProcessConfig {
    /**
     * volatile so a change is seen by other threads at once. The flag is per process.
     */
    private static volatile boolean enabled;

    private MultiProcessConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean multiProcess) {
        enabled = multiProcess;
    }
}
