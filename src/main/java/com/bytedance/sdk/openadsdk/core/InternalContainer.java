package com.bytedance.sdk.openadsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.remoteconfig.SdkSettings;

/**
 * The SDK's application context, set when the SDK starts, and its one settings store.
 */
public final class InternalContainer {
    /**
     * Only the application context is held, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;
    private static volatile SdkSettings sdkSettings;

    private InternalContainer() {
    }

    /** Called by the SDK's start: keeps the application context and opens the settings store for it. */
    public static synchronized void init(Context appContext) {
        // The application context is kept, never the passed one, which may be an Activity.
        context = appContext.getApplicationContext();
        // Each init replaces the store, even one that getSdkSettings already created lazily.
        sdkSettings = new SdkSettings();
    }

    public static Context getContext() {
        return context;
    }

    public static SdkSettings getSdkSettings() {
        // Before init the store is created lazily. volatile plus the lock make one instance until
        // init replaces it.
        if (sdkSettings == null) {
            synchronized (InternalContainer.class) {
                if (sdkSettings == null) {
                    sdkSettings = new SdkSettings();
                }
            }
        }
        return sdkSettings;
    }
}
