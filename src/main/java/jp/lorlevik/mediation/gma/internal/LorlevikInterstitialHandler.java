/*
 * Adapts a LorlevikInterstitial to a GMA custom-event interstitial. The constructor logs the
 * adapter version once, splits the server parameter into two ids and builds the ad with this
 * handler as its listener; requestAd and show pass through, and each SDK event is forwarded to the
 * GMA listener. After destroy, requestAd, show and onLoaded do nothing, while failure, open, close
 * and leave events still reach the listener.
 */
package jp.lorlevik.mediation.gma.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikInterstitial;

/**
 * Wraps a LorlevikInterstitial and forwards its events to a CustomEventInterstitialListener.
 */
public class LorlevikInterstitialHandler implements LorlevikInterstitial.Listener {

    @Nullable
    public LorlevikInterstitial interstitial;
    @NonNull
    public final CustomEventInterstitialListener listener;

    public LorlevikInterstitialHandler(
            Context context,
            CustomEventInterstitialListener listener,
            String serverParameter,
            MediationAdRequest mediationAdRequest,
            Bundle mediationExtras) {
        MediationHelper.init();

        this.listener = listener;

        String[] parameters = MediationHelper.parseServerParameter(serverParameter);
        // A missing id arrives as an empty string: a server parameter of "abc" gives ids "abc" and
        // "".
        interstitial = new LorlevikInterstitial(context, parameters[0], parameters[1], this);
    }

    public void requestAd() {
        if (interstitial != null) {
            interstitial.loadAd();
        }
    }

    public void show() {
        if (interstitial != null) {
            interstitial.show();
        }
    }

    public void destroy() {
        // Cleared so that later calls and a late onLoaded do nothing.
        interstitial = null;
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void onLoaded() {
        if (interstitial != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onFailed(@NonNull LorlevikErrorCode errorCode) {
        listener.onAdFailedToLoad(MediationHelper.toAdError(errorCode));
    }

    @Override
    public void onOpened() {
        listener.onAdOpened();
    }

    @Override
    public void onClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onLeftApplication() {
        // Leaving the app is reported to GMA first as a click, then as leaving the application.
        listener.onAdClicked();
        listener.onAdLeftApplication();
    }
}
