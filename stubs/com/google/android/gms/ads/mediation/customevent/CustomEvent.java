// Stand-in for the Google Mobile Ads SDK's CustomEvent: the life calls every custom event takes.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();

    void onPause();

    void onResume();
}
