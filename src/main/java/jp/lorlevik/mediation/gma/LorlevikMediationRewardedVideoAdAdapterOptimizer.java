/*
 * Adapts the SDK's bid-lift rewarded video optimizer to the Google Mobile Ads mediation Adapter
 * and MediationRewardedAd contracts. loadRewardedAd first checks the "parameter" server value and
 * then the context. It then builds settings and targeting and creates an optimizer. The
 * optimizer's listener turns each SDK event into the matching mediation callback. The callback
 * returned by onSuccess is kept in rewardedAdCallback and read by every later event, so playback
 * events are forwarded only after a successful load. showAd relies on the optimizer created by the
 * most recent load that passed validation.
 */
package jp.lorlevik.mediation.gma;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.OnImmersiveModeUpdatedListener;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoOptimizer;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoOptimizer;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.internal.MediationHelper;

/**
 * One object serves as both the adapter and the loaded ad passed to onSuccess, so showAd and the
 * listener share its fields.
 */
public class LorlevikMediationRewardedVideoAdAdapterOptimizer extends Adapter implements MediationRewardedAd, OnImmersiveModeUpdatedListener {

    public static final String TAG = LorlevikMediationRewardedVideoAdAdapterOptimizer.class.getSimpleName();

    /**
     * Replaced on each load that passes validation. An early return on bad parameters or a
     * non-Activity context leaves the previous value in place.
     */
    @Nullable
    public BidLiftRewardedVideoOptimizer optimizer;
    /**
     * Null until the optimizer reports onLoaded. Each listener method checks it, so events that
     * arrive before a successful load are dropped.
     */
    @Nullable
    public MediationRewardedAdCallback rewardedAdCallback;

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // Reports success at once without reading the configurations, because parameters are read
        // on each load instead.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public VersionInfo getVersionInfo() {
        return MediationHelper.getSdkVersionInfo();
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return MediationHelper.getSdkVersionInfo();
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        MediationHelper.init();

        // The value is expected to hold three comma-separated parts. For example, "a,b,c" splits
        // into ["a","b","c"], and these become the optimizer's first three constructor arguments
        // in that order.
        String serverParameter = mediationRewardedAdConfiguration.getServerParameters().getString("parameter");
        if (serverParameter == null) {
            Log.w(TAG, "No server parameter");
            mediationAdLoadCallback.onFailure("No server parameter");
            return;
        }
        final String[] parameter = serverParameter.split(",");
        // String.split drops trailing empty strings. So "a,b," yields two parts and fails here,
        // while "a,,c" yields three parts and passes with an empty middle value.
        if (parameter.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            mediationAdLoadCallback.onFailure("Invalid server parameter");
            return;
        }

        BidLiftFullscreenVideoOptimizer.Listener listener = new BidLiftFullscreenVideoOptimizer.Listener() {

            @Override
            public void onLoaded() {
                // Keeps the callback that onSuccess returns. The remaining listener methods
                // forward through it.
                rewardedAdCallback = mediationAdLoadCallback.onSuccess(LorlevikMediationRewardedVideoAdAdapterOptimizer.this);
            }

            @Override
            public void onFailedToLoad(@NonNull String message, @NonNull LorlevikErrorCode lorlevikErrorCode) {
                mediationAdLoadCallback.onFailure(message);
            }

            @Override
            public void onOpened() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdOpened();
                }
            }

            @Override
            public void onFailedToPlay(@NonNull String message, @NonNull LorlevikErrorCode lorlevikErrorCode) {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdFailedToShow(message);
                }
            }

            @Override
            public void onStarted() {
                if (rewardedAdCallback != null) {
                    // The impression is reported as playback starts, before onVideoStart.
                    rewardedAdCallback.reportAdImpression();
                    rewardedAdCallback.onVideoStart();
                }
            }

            @Override
            public void onShouldReward() {
                if (rewardedAdCallback != null) {
                    // Completion is reported before the reward. The reward is always
                    // RewardItem.DEFAULT_REWARD.
                    rewardedAdCallback.onVideoComplete();
                    rewardedAdCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
                }
            }

            @Override
            public void onClicked() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.reportAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (rewardedAdCallback != null) {
                    rewardedAdCallback.onAdClosed();
                }
            }
        };

        Context context = mediationRewardedAdConfiguration.getContext();
        // This check runs after the listener is built but before any SDK object is created, so a
        // failure here leaves optimizer untouched.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Passed context is not activity.");
            mediationAdLoadCallback.onFailure("Passed context is not activity.");
            return;
        }
        Activity activity = (Activity) context;

        LorlevikRewardedVideoSettings settings = MediationHelper.createSettings(mediationRewardedAdConfiguration);
        LorlevikAdRequestTargeting targeting = MediationHelper.createTargeting(mediationRewardedAdConfiguration);

        // The optimizer is given the application context, while load receives the Activity itself
        // along with the targeting.
        optimizer = new BidLiftRewardedVideoOptimizer(parameter[0], parameter[1], parameter[2], listener, settings, activity.getApplicationContext());
        optimizer.load(activity, targeting);
    }

    /**
     * Immersive-mode changes are ignored.
     */
    @Override
    public void onImmersiveModeUpdated(boolean isImmersiveModeEnabled) {
    }

    @Override
    public void showAd(Context context) {
        // Uses the optimizer from the latest load. The context passed to showAd, not the Activity
        // used for loading, goes to show.
        optimizer.show(context);
    }
}
