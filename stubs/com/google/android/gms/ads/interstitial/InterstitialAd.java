// Stand-in for the Google Mobile Ads SDK's InterstitialAd, loaded and shown as StandInAds says.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd extends StandInAds {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // The context and request are ignored here. The SDK sends the request to its ad server.
        load(adUnitId, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        showFullScreen(() -> {
        });
    }
}
