/*
 * Receives the result of one interstitial load started by InterstitialLoader. On success it
 * replaces the loader's placeholder with the ad in the conductor's cache, tells native code, and
 * shows the ad when the loader asked for that. On failure it clears the entry and, with autoCache
 * on, starts another load.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final String adUnitId;
    final InterstitialLoader loader;
    InterstitialLoadCallback(InterstitialLoader loader,String adUnitId){
        this.loader = loader;
        this.adUnitId = adUnitId;
    }
    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        loader.conductor.removeCacheName(loader.name);
        loader.conductor.addCacheName(loader.name,ad);
        AdmobConductor.adViewDidReceiveAd(loader.name);
        if(loader.show){
            loader.conductor.showInterstitialAd(loader.name,ad);
        }
    }
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("onAdFailedToLoad",loader.name+":"+adUnitId);
        AdmobConductor.adViewDidFailToReceiveAdWithError(loader.name,loadAdError.getMessage());
        loader.conductor.removeCacheName(loader.name);
        // With the entry removed, cache finds nothing stored and at once starts a new load for the
        // same name.
        if(loader.conductor.autoCache) AdmobConductor.cache(loader.name);
    }
}
