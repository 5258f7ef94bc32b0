/*
 * Translates rewarded-ad events into GMA callbacks for one MediationRewardedAd. The load callback
 * serves once: forwardLoaded hands the ad to onSuccess and returns the per-ad callback, which the
 * caller keeps and passes to each later forward method. Each method skips the event when the
 * callback it gets is null.
 */
package jp.lorlevik.mediation.gma.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Forwards a rewarded ad's SDK events to GMA's callbacks; a callback that is still null drops the
 * event.
 */
public class RewardedEventForwarder {
    private final MediationRewardedAd ad;

    public RewardedEventForwarder(MediationRewardedAd ad) {
        this.ad = ad;
    }

    /** Reports the loaded ad and returns the callback for its later events. */
    @Nullable
    public MediationRewardedAdCallback forwardLoaded(
            @Nullable MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback) {
        // A null load callback yields null, so every later forward call for this ad does nothing.
        return loadCallback != null ? loadCallback.onSuccess(ad) : null;
    }

    public void forwardLoadFailure(
            @Nullable MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback, String message) {
        if (loadCallback != null) {
            loadCallback.onFailure(message);
        }
    }

    public void forwardOpened(@Nullable MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    public void forwardShowFailure(@Nullable MediationRewardedAdCallback callback, String message) {
        if (callback != null) {
            callback.onAdFailedToShow(message);
        }
    }

    public void forwardStarted(@Nullable MediationRewardedAdCallback callback) {
        if (callback != null) {
            // The impression is reported together with video start, just before onVideoStart.
            callback.reportAdImpression();
            callback.onVideoStart();
        }
    }

    /** Video completion is reported just before the default reward. */
    public void forwardReward(@Nullable MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onVideoComplete();
            // Always the default reward item; no custom type or amount is passed.
            callback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        }
    }

    public void forwardClicked(@Nullable MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.reportAdClicked();
        }
    }

    public void forwardClosed(@Nullable MediationRewardedAdCallback callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
