// Stand-in for the Google Mobile Ads SDK's MediationAdLoadCallback: the SDK's answer to a load.
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);

    void onFailure(String error);
}
