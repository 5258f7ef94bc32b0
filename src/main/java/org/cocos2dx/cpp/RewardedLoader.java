/*
 * Runnable posted to the UI thread by genRewardedAdId that loads one rewarded video for name, with
 * a true test flag swapping in a fixed unit id. Caching name first as a placeholder makes cache
 * skip this name until RewardedLoadCallback stores the ad or clears the entry.
 */
package org.cocos2dx.cpp;

import com.google.android.gms.ads.rewarded.RewardedAd;

class RewardedLoader implements Runnable{
    final String unitId, name;
    final boolean show;
    final AdmobConductor conductor;
    RewardedLoader(AdmobConductor conductor, String unitId, String name, boolean show){
        this.conductor = conductor;
        this.unitId = unitId;
        this.name = name;
        this.show = show;
    }
    @Override
    public void run() {
        String _id = unitId;
        boolean test = conductor.admob_object.get("test").getAsBoolean();
        if(test) _id = "ca-app-pub-3940256099942544/5224354917";
        final String unit_id = _id;

        conductor.addCacheName(name, name);
        RewardedAd.load(AdmobConductor.activity, unit_id,  conductor.getRequestAtAdapter("Reward"),new RewardedLoadCallback(this,unit_id));
    }
}
