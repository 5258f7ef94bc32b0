// Part of the stand-in for the Google Mobile Ads SDK, not one of its classes: what its ads share. A
// load succeeds for a non-empty unit id and fails with ERROR_CODE_NO_FILL otherwise; every answer is
// posted on the main thread, as the SDK posts it. A full-screen ad shows once: it reports showed, its
// reward (rewarded ads only) and dismissed; a second show fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class StandInAds {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <AdT> void load(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad unit id.", DOMAIN));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void showFullScreen(Runnable reward) {
        post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback != null
                    ? fullScreenContentCallback : new FullScreenContentCallback() {
            };
            if (shown) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "The ad has already been shown.", DOMAIN));
                return;
            }
            shown = true;
            callback.onAdShowedFullScreenContent();
            reward.run();
            // Dismissed follows at once here, but in the Google Mobile Ads SDK it comes only when
            // the user closes the ad.
            callback.onAdDismissedFullScreenContent();
        });
    }
}
