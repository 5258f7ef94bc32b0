package jp.lorlevik.mediation.gma;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoStarter;
import jp.lorlevik.fluctsdk.BidLiftVideoInterstitialStarter;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitialSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.mediation.gma.internal.MediationHelper;

/**
 * Serves a GMA interstitial custom event with a BidLiftVideoInterstitialStarter.
 * requestInterstitialAd checks that the server parameter has three comma-separated ids and wraps
 * the GMA listener in a starter listener. It builds the starter with settings and targeting from
 * the extras plus log-event helpers obtained from the Activity's application context, then loads
 * it against that Activity. showInterstitial plays the ad with the saved context, and onDestroy
 * clears the starter and context so a later show throws.
 */
public class LorlevikMediationInterstitialAdAdapterStarter implements CustomEventInterstitial {
    public static final String TAG = LorlevikMediationInterstitialAdAdapterStarter.class.getSimpleName();
    @Nullable
    public BidLiftVideoInterstitialStarter starter;
    /**
     * Saved only after the parameter is accepted, for use by showInterstitial.
     */
    @Nullable
    public Context context;

    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest,
                                      @Nullable Bundle customEventExtras) {
        // Called ahead of validation, so even a rejected parameter has triggered it.
        MediationHelper.prepareRequest();
        // "g,u,s" yields three ids and proceeds. "g,u", "g,u,s,x" or "g,u," (split discards the
        // trailing empty field) all fail with ERROR_CODE_INVALID_REQUEST.
        String[] parsed = serverParameter.split(",");
        if (parsed.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        String groupId = parsed[0];
        String unitId = parsed[1];
        String spaceId = parsed[2];
        this.context = context;
        Activity activity = MediationHelper.toActivity(context);
        // A local anonymous listener that closes over the final GMA listener parameter, so each
        // request's events go to that request's listener.
        BidLiftFullscreenVideoStarter.Listener listener = new BidLiftFullscreenVideoStarter.Listener() {
            @Override
            public void onFailedToLoad(String adUnitId, LorlevikErrorCode errorCode) {
                customEventInterstitialListener.onAdFailedToLoad(MediationHelper.toAdMobErrorCode(errorCode));
            }

            @Override
            public void onLoad() {
                customEventInterstitialListener.onAdLoaded();
            }

            // Playback failures reach GMA as load failures, with the code converted by
            // MediationHelper.
            @Override
            public void onFailedToPlay(String adUnitId, LorlevikErrorCode errorCode) {
                customEventInterstitialListener.onAdFailedToLoad(MediationHelper.toAdMobErrorCode(errorCode));
            }

            @Override
            public void onStarted() {
                // do nothing
            }

            @Override
            public void onClosed() {
                customEventInterstitialListener.onAdClosed();
            }

            // Each click is reported to GMA as a click and then as leaving the application.
            @Override
            public void onClicked() {
                customEventInterstitialListener.onAdClicked();
                customEventInterstitialListener.onAdLeftApplication();
            }

            // Reward events and onStarted have no counterpart on the GMA interstitial listener and
            // are ignored.
            @Override
            public void onShouldReward() {
                // do nothing
            }

            @Override
            public void onOpened() {
                customEventInterstitialListener.onAdOpened();
            }
        };
        LorlevikVideoInterstitialSettings settings = MediationHelper.getVideoInterstitialSettings(customEventExtras);
        LorlevikAdRequestTargeting targeting = MediationHelper.getAdRequestTargeting(customEventExtras);
        // Unlike the optimizer variant, targeting goes into the constructor. The log-event
        // singletons are taken from the Activity's application context, not from the context
        // parameter.
        starter = new BidLiftVideoInterstitialStarter(groupId, unitId, spaceId, listener, settings, targeting,
              LogEventDataProvider.getInstance(activity.getApplicationContext()),
              LogEventRecorder.getInstance(activity.getApplicationContext()));
        starter.load(activity);
    }

    @Override
    public void showInterstitial() {
        // Null before a valid request or after onDestroy, and showing in that state is an
        // IllegalStateException.
        if (starter == null || context == null) {
            throw new IllegalStateException("Starter or context was destroyed");
        }
        starter.show(context);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Releases the references without calling anything on the starter.
        starter = null;
        context = null;
    }
}
