/*
 * The owner drives a banner view through load and unload, and the view's events are reported back
 * to the mediation listener. adView is the shared state. It is created in the constructor and
 * cleared by unload or by the onUnloaded event. Once it is null, load does nothing and onLoaded
 * reports nothing.
 */
package jp.lorlevik.mediation.gma.internal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;

/**
 * Wraps a LorlevikAdView and forwards its events to a CustomEventBannerListener.
 */
public class LorlevikBannerAdapter implements LorlevikAdView.Listener {

    @Nullable
    public LorlevikAdView adView;
    @NonNull
    public final CustomEventBannerListener listener;

    public LorlevikBannerAdapter(
            Context context,
            CustomEventBannerListener listener,
            String serverParameter,
            AdSize size,
            MediationAdRequest mediationAdRequest,
            Bundle mediationExtras) {
        MediationHelper.init();

        this.listener = listener;

        // Only the first two parsed values are used, as the app and unit IDs.
        String[] parameters = MediationHelper.parseServerParameter(serverParameter);
        String appId = parameters[0];
        String unitId = parameters[1];

        // The view's dimensions come from the requested AdSize.
        adView = new LorlevikAdView(context, appId, unitId, size.getWidth(), size.getHeight(), null, this);
    }

    public void load() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void unload() {
        if (adView != null) {
            adView.unloadAd();
            adView = null;
        }
    }

    /**
     * Pause and resume do nothing.
     */
    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void onLoaded() {
        if (adView != null) {
            listener.onAdLoaded(adView);
        }
    }

    @Override
    public void onFailedToLoad(@NonNull LorlevikErrorCode lorlevikErrorCode) {
        listener.onAdFailedToLoad(MediationHelper.toAdError(lorlevikErrorCode));
    }

    @Override
    public void onUnloaded() {
        adView = null;
    }

    @Override
    public void onLeftApplication() {
        // Leaving the application is reported as a click followed by a left-application event, in
        // that order.
        listener.onAdClicked();
        listener.onAdLeftApplication();
    }
}
