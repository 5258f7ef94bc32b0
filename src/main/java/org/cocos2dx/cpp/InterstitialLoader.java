/*
 * Runnable posted to the UI thread by genInterstitialAdId that loads one interstitial for name.
 * Caching name first as a placeholder makes cache skip this name until the callback stores the ad
 * or removes the entry. A true test flag swaps in a fixed unit id.
 */
package org.cocos2dx.cpp;

import com.google.android.gms.ads.interstitial.InterstitialAd;

class InterstitialLoader implements Runnable{
    final String unitId, name;
    final boolean show;
    final AdmobConductor conductor;
    InterstitialLoader(AdmobConductor conductor, String unitId, String name, boolean show){
        this.conductor = conductor;
        this.unitId = unitId;
        this.name = name;
        this.show = show;
    }
    @Override
    public void run() {
        String _id = unitId;
        boolean test = conductor.admob_object.get("test").getAsBoolean();
        if(test) _id = "ca-app-pub-3940256099942544/1033173712";
        final String unit_id = _id;

        conductor.addCacheName(name, name);
        InterstitialAd.load(AdmobConductor.activity, unit_id,  conductor.getRequestAtAdapter("Interstitial"),new InterstitialLoadCallback(this,unit_id));
    }
}
