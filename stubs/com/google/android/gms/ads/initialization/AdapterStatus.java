// Stand-in for the Google Mobile Ads SDK's AdapterStatus: whether an adapter is ready, and how long
// its initialization took in milliseconds.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State {
        NOT_READY, READY
    }

    State getInitializationState();

    int getLatency();
}
