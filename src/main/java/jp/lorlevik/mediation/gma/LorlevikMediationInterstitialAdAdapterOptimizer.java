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

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoOptimizer;
import jp.lorlevik.fluctsdk.BidLiftVideoInterstitialOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitialSettings;
import jp.lorlevik.mediation.gma.internal.MediationHelper;

/**
 * Serves a GMA interstitial custom event with a BidLiftVideoInterstitialOptimizer.
 * requestInterstitialAd validates the three-part server parameter and builds a listener that maps
 * the optimizer's callbacks onto the GMA interstitial listener. It reads settings and targeting
 * from the custom event extras and starts loading against the Activity derived from the context.
 * showInterstitial then plays the ad with the stored context. onDestroy drops both references,
 * after which showing throws.
 */
public class LorlevikMediationInterstitialAdAdapterOptimizer implements CustomEventInterstitial {
    public static final String TAG = LorlevikMediationInterstitialAdAdapterOptimizer.class.getSimpleName();
    @Nullable
    public BidLiftVideoInterstitialOptimizer optimizer;
    /**
     * Kept from the request because showInterstitial needs it again; set only once the server
     * parameter has passed validation.
     */
    @Nullable
    public Context context;

    @Override
    public void requestInterstitialAd(Context context,
                                      final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest,
                                      @Nullable Bundle customEventExtras) {
        // Runs before parsing, so it happens even for a request that is rejected below.
        MediationHelper.prepareRequest();
        // Needs exactly three comma-separated fields for group, unit and space. "g,u" or "g,u,s,x"
        // is rejected with ERROR_CODE_INVALID_REQUEST.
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
        // Captures the final listener parameter, so these callbacks always report to this
        // request's GMA listener, not to a field.
        BidLiftFullscreenVideoOptimizer.Listener listener = new BidLiftFullscreenVideoOptimizer.Listener() {
            @Override
            public void onFailedToLoad(String adUnitId, LorlevikErrorCode errorCode) {
                customEventInterstitialListener.onAdFailedToLoad(MediationHelper.toAdMobErrorCode(errorCode));
            }

            @Override
            public void onLoaded() {
                customEventInterstitialListener.onAdLoaded();
            }

            // A playback failure is reported through onAdFailedToLoad, the only failure callback
            // used on the GMA listener here.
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

            @Override
            public void onClicked() {
                customEventInterstitialListener.onAdClicked();
                customEventInterstitialListener.onAdLeftApplication();
            }

            // The GMA interstitial listener has no reward callback, so this event is dropped, like
            // onStarted.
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
        optimizer = new BidLiftVideoInterstitialOptimizer(groupId, unitId, spaceId, listener, settings, context);
        // Loading uses the Activity derived from the context, while the optimizer was built with
        // the plain context.
        optimizer.load(activity, targeting);
    }

    @Override
    public void showInterstitial() {
        // Either field is null when no valid request has completed or after onDestroy.
        if (optimizer == null || context == null) {
            throw new IllegalStateException("Optimizer or context was destroyed");
        }
        optimizer.show(context);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Only the references are dropped; nothing is called on the optimizer itself.
        optimizer = null;
        context = null;
    }
}
