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

import jp.lorlevik.fluctsdk.BidLiftBannerOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdView;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.mediation.gma.internal.MediationHelper;

/**
 * Serves a GMA banner custom event through a BidLiftBannerOptimizer. requestBannerAd stores the
 * GMA listener and splits the server parameter into group, unit and space ids. It then asks the
 * optimizer for an ad of the requested width and height. The shared listener field relays load,
 * failure and leave-application events back to the stored GMA listener. onDestroy unloads the
 * optimizer, while pause and resume do nothing.
 */
public class LorlevikMediationBannerAdAdapterOptimizer implements CustomEventBanner {
    public static final String TAG = LorlevikMediationBannerAdAdapterOptimizer.class.getSimpleName();
    @Nullable
    public BidLiftBannerOptimizer optimizer;
    /**
     * The callbacks read this field when they fire, not when the optimizer is created, so they
     * report to the listener of the latest request.
     */
    @Nullable
    public CustomEventBannerListener customEventListener;

    @Override
    public void onDestroy() {
        if (optimizer != null) {
            optimizer.unloadAd();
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
        // Stored before validation, so the field is set even when the parameter is rejected below.
        this.customEventListener = customEventListener;
        // For example, "g1,u1,s1" gives three ids and proceeds, while "g1,u1" and "g1,u1,s1,x"
        // fail. String.split drops trailing empty strings, so "g1,u1," also fails, but "g1,,s1"
        // passes with an empty unit id.
        String[] parsed = serverParameter.split(",");
        if (parsed.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            customEventListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        String groupId = parsed[0];
        String unitId = parsed[1];
        String spaceId = parsed[2];
        optimizer = new BidLiftBannerOptimizer(groupId, unitId, spaceId, listener);
        optimizer.request(adSize.getWidth(), adSize.getHeight(), context);
    }

    /**
     * Built once by the field initializer before any request runs, and handed to every optimizer
     * this instance creates.
     */
    @NonNull
    public final BidLiftBannerOptimizer.Listener listener = new BidLiftBannerOptimizer.Listener() {
        @Override
        public void onFailedToLoad(@NonNull LorlevikErrorCode errorCode) {
            Log.w(TAG, "didFailed Lorlevik Banner request with LorlevikErrorCode: " + errorCode.label);
            if (customEventListener != null) {
                customEventListener.onAdFailedToLoad(MediationHelper.toAdMobErrorCode(errorCode));
            }
        }

        @Override
        public void onLeftApplication() {
            if (customEventListener != null) {
                // Leaving the application is reported to GMA as a click followed by a
                // leave-application event, in that order.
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
