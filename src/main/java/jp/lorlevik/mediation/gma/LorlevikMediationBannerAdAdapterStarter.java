package jp.lorlevik.mediation.gma;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import jp.lorlevik.fluctsdk.BidLiftBannerStarter;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.mediation.gma.internal.MediationHelper;

/**
 * Serves a GMA banner custom event through a BidLiftBannerStarter, following the same path as the
 * optimizer variant. The server parameter must be "group,unit,space". A valid one starts a sized
 * banner request. The single listener field turns the starter's load, failure and
 * leave-application events into GMA listener calls. Only onDestroy acts on the starter, by
 * unloading it, and pause and resume are empty.
 */
public class LorlevikMediationBannerAdAdapterStarter implements CustomEventBanner {
    public static final String TAG = LorlevikMediationBannerAdAdapterStarter.class.getSimpleName();
    @Nullable
    public BidLiftBannerStarter starter;
    /**
     * Looked up by the callbacks each time they fire, so a later request redirects events from
     * then on, and events arriving before any request are dropped by the null checks.
     */
    @Nullable
    public CustomEventBannerListener customEventListener;

    @Override
    public void onDestroy() {
        if (starter != null) {
            starter.unloadAd();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener customEventListener, String serverParameter, AdSize adSize,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Saved first, so an invalid parameter still leaves this listener in place for the
        // callbacks.
        this.customEventListener = customEventListener;
        // Exactly three comma-separated fields are required. "a,b,c" proceeds, "a,b" or "a,b,c,d"
        // is rejected with ERROR_CODE_INVALID_REQUEST, and a trailing comma as in "a,b," is
        // dropped by split and also rejected.
        String[] parsed = serverParameter.split(",");
        if (parsed.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            customEventListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        String groupId = parsed[0];
        String unitId = parsed[1];
        String spaceId = parsed[2];
        starter = new BidLiftBannerStarter(groupId, unitId, spaceId, listener);
        starter.request(adSize.getWidth(), adSize.getHeight(), context);
    }

    /**
     * Initialized with the instance, so it already exists when requestBannerAd passes it to the
     * starter.
     */
    @NonNull
    public final BidLiftBannerStarter.Listener listener = new BidLiftBannerStarter.Listener() {
        @Override
        public void onFailedToLoad(@NonNull LorlevikErrorCode errorCode) {
            Log.w(TAG, "didFailed Lorlevik Banner request with LorlevikErrorCode: " + errorCode.label);
            if (customEventListener != null) {
                // Lorlevik error codes are translated by MediationHelper before reaching GMA.
                customEventListener.onAdFailedToLoad(MediationHelper.toAdMobErrorCode(errorCode));
            }
        }

        @Override
        public void onLeftApplication() {
            if (customEventListener != null) {
                // A click is reported first and the leave-application event second.
                customEventListener.onAdClicked();
                customEventListener.onAdLeftApplication();
            }
        }

        @Override
        public void onLoaded(@NonNull LorlevikAdView lorlevikAdView) {
            if (customEventListener != null) {
                customEventListener.onAdLoaded(lorlevikAdView);
            }
        }
    };
}
