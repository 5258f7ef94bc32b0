package jp.lorlevik.mediation.gma;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.lorlevik.mediation.gma.internal.LorlevikInterstitialHandler;

/**
 * Forwards a GMA interstitial custom event to a LorlevikInterstitialHandler. requestInterstitialAd
 * builds the handler from the request arguments and starts its ad request. show, destroy, pause
 * and resume are passed straight through to it.
 */
public class LorlevikMediationInterstitialAdAdapter implements CustomEventInterstitial {

    @Nullable
    public LorlevikInterstitialHandler mBridge;

    @Override
    public void requestInterstitialAd(Context context,
                                      CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest,
                                      @Nullable Bundle customEventExtras) {
        mBridge = new LorlevikInterstitialHandler(context, customEventInterstitialListener, serverParameter, mediationAdRequest, customEventExtras);
        mBridge.requestAd();
    }

    @Override
    public void showInterstitial() {
        // Dereferenced without a null check, so this and the lifecycle methods below require that
        // requestInterstitialAd has run and onDestroy has not.
        mBridge.show();
    }

    @Override
    public void onDestroy() {
        mBridge.destroy();
        // Cleared after destroy, so a new request is needed before the adapter is used again.
        mBridge = null;
    }

    @Override
    public void onPause() {
        mBridge.pause();
    }

    @Override
    public void onResume() {
        mBridge.resume();
    }
}
