// Stand-in for the Five ad SDK's entry point: b(context, config) initializes the SDK once with that
// configuration; a second call is ignored.
package com.five_corp.ad;

import android.content.Context;
import android.util.Log;

public class FiveAd {
    private static FiveAdConfig config;

    public static synchronized void b(Context context, FiveAdConfig fiveAdConfig) {
        if (config == null) {
            config = fiveAdConfig;
            Log.i("FiveAd", "initialized for " + config.appId + " with " + config.b + (config.c ? " (test mode)" : ""));
        }
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
