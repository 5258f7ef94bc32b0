/*
 * Receives the result of one rewarded-video load from RewardedLoader. On success it swaps the
 * placeholder for the ad in the conductor's cache, tells native code, and shows the ad when the
 * loader asked for that.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final String adUnitId;
    final RewardedLoader loader;
    RewardedLoadCallback(RewardedLoader loader,String adUnitId){
        this.loader = loader;
        this.adUnitId = adUnitId;
    }
    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        loader.conductor.removeCacheName(loader.name);
        loader.conductor.addCacheName(loader.name,ad);
        AdmobConductor.adViewDidReceiveAd(loader.name);
        if(loader.show){
            loader.conductor.showReward(loader.name,ad);
        }
    }
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("onAdFailedToLoad",loader.name+":"+adUnitId);
        AdmobConductor.adViewDidFailToReceiveAdWithError(loader.name,loadAdError.getMessage());
        // No reload is started on failure; the name stays uncached until cache is called for it
        // again.
        loader.conductor.removeCacheName(loader.name);
    }
}
