package com.bytedance.sdk.openadsdk.core.settings;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** What asked for a settings fetch. */
public final class SdkSettingsHelper {
    /** Broadcast from another process or unknown. */
    public static final int FETCH_REQUEST_SOURCE_OTHER = 0;
    /** The first load of the stored settings. */
    public static final int FETCH_REQUEST_SOURCE_INIT = 1;
    /** The scheduled fetch. */
    public static final int FETCH_REQUEST_SOURCE_SCHEDULED = 2;

    /**
     * Source-only retention: lint checks that only these three ints are passed, and at run time
     * they are plain ints.
     */
    @IntDef({FETCH_REQUEST_SOURCE_OTHER, FETCH_REQUEST_SOURCE_INIT, FETCH_REQUEST_SOURCE_SCHEDULED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FETCH_REQUEST_SOURCE {
    }

    private SdkSettingsHelper() {
    }
}
