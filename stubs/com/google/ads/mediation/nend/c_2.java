// Stand-in for the Nend GMA adapter's extras builder: d sets the user id, b the interstitial type, c
// the ad type, and a builds the Bundle that holds them.
package com.google.ads.mediation.nend;

import android.os.Bundle;

public class c_2 {
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_INTERSTITIAL_TYPE = "key_interstitial_type";
    public static final String KEY_AD_TYPE = "key_ad_type";

    private final Bundle bundle = new Bundle();

    public c_2 d(String userId) {
        bundle.putString(KEY_USER_ID, userId);
        return this;
    }

    public c_2 b(NendAdapter.f_2 interstitialType) {
        bundle.putSerializable(KEY_INTERSTITIAL_TYPE, interstitialType);
        return this;
    }

    public c_2 c(NendMediationAdapter.c_2 adType) {
        bundle.putSerializable(KEY_AD_TYPE, adType);
        return this;
    }

    public Bundle a() {
        return new Bundle(bundle);
    }
}
