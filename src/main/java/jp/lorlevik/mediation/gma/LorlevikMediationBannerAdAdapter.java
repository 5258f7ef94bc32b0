/*
 * Forwards a GMA banner custom event to a LorlevikBannerAdapter. requestBannerAd builds a fresh
 * adapter from every request argument and starts its load, and destroy, pause and resume are
 * relayed as unload, pause and resume to whichever adapter the latest request built.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import jp.lorlevik.mediation.gma.internal.LorlevikBannerAdapter;

/**
 * Banner custom event that hands all work to a LorlevikBannerAdapter created per request; lifecycle
 * calls before any request are ignored.
 */
public class LorlevikMediationBannerAdAdapter implements CustomEventBanner {

    /**
     * Null until the first request, then replaced by each later request.
     */
    @Nullable
    public LorlevikBannerAdapter mBridge;

    @Override
    public void onDestroy() {

        if (null != mBridge) {
            mBridge.unload();
        }

    }

    @Override
    public void onPause() {

        if (null != mBridge) {
            mBridge.pause();
        }

    }

    @Override
    public void onResume() {

        if (null != mBridge) {
            mBridge.resume();
        }

    }

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener listener, String serverParameter, AdSize adSize,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Assigned before load is called, so lifecycle calls that arrive while loading is under
        // way already reach the new adapter.
        mBridge = new LorlevikBannerAdapter(context, listener, serverParameter, adSize, mediationAdRequest, customEventExtras);
        mBridge.load();
    }

}
