// Stand-in for the Google Mobile Ads SDK's OnImmersiveModeUpdatedListener.
package com.google.android.gms.ads.mediation;

public interface OnImmersiveModeUpdatedListener {
    void onImmersiveModeUpdated(boolean isImmersiveModeEnabled);
}
