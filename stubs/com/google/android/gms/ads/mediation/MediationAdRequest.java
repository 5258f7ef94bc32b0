// Stand-in for the Google Mobile Ads SDK's MediationAdRequest; the adapters call none of its members.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
