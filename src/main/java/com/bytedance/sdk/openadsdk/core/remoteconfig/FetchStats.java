/*
 * Collects the figures of one settings fetch through package-private setters and writes them as
 * one info line in finish. The logged time runs from construction to finish, and any setter left
 * uncalled logs as 0 or false. finish resets nothing, so a second call logs again with a longer
 * time.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.Logger;

/** The figures of one settings fetch, logged when it finishes. */
final class FetchStats {
    /**
     * elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not distort the
     * duration.
     */
    private final long start = SystemClock.elapsedRealtime();
    private int requestSize;
    private int statusCode;
    private int responseSize;
    private boolean applied;
    private long settingsVersion;
    private boolean success;

    void setRequestSize(int requestSize) {
        this.requestSize = requestSize;
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    void setResponseSize(int responseSize) {
        this.responseSize = responseSize;
    }

    void setApplied(boolean applied) {
        this.applied = applied;
    }

    void setSettingsVersion(long settingsVersion) {
        this.settingsVersion = settingsVersion;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    void finish() {
        Logger.info("FetchStats", "settings fetch: success=" + success + " status=" + statusCode
                + " request=" + requestSize + "B response=" + responseSize + "B applied=" + applied
                + " version=" + settingsVersion + " in " + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
