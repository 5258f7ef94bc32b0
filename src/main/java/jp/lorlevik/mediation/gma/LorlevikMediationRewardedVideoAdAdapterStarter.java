/*
 * Exposes the SDK's bid-lift rewarded video starter as a Google Mobile Ads mediation rewarded
 * adapter. loadRewardedAd checks the "parameter" server value and the context, then builds a
 * starter. The starter gets settings, targeting, and the log event provider and recorder obtained
 * for the application context. Its listener passes each SDK event to eventForwarder, which is
 * bound to this adapter. The callback that forwardLoaded returns is stored in rewardedAdCallback
 * and handed to each later forward call. showAd uses the starter from the most recent load that
 * passed validation.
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

import java.util.List;

import jp.lorlevik.fluctsdk.BidLiftFullscreenVideoStarter;
import jp.lorlevik.fluctsdk.BidLiftRewardedVideoStarter;
import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventDataProvider;
import jp.lorlevik.fluctsdk.shared.logevent.LogEventRecorder;
import jp.lorlevik.mediation.gma.internal.MediationHelper;
import jp.lorlevik.mediation.gma.internal.RewardedEventForwarder;

public class LorlevikMediationRewardedVideoAdAdapterStarter extends Adapter implements MediationRewardedAd, OnImmersiveModeUpdatedListener {

    public static final String TAG = LorlevikMediationRewardedVideoAdAdapterStarter.class.getSimpleName();

    /**
     * Replaced on each load that passes validation. Early failures leave the previous starter in
     * place.
     */
    @Nullable
    public BidLiftRewardedVideoStarter starter;
    /**
     * Null until onLoad stores the forwarder's result. Each forward call receives whatever this
     * field holds when the event fires, which may still be null.
     */
    @Nullable
    public MediationRewardedAdCallback rewardedAdCallback;
    /**
     * Created once with this instance and shared across all loads. How events are routed is
     * decided inside RewardedEventForwarder.
     */
    @NonNull
    public final RewardedEventForwarder eventForwarder = new RewardedEventForwarder(this);

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // Succeeds immediately and ignores the configurations, because parameters are read on each
        // load.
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

        // The value is expected to hold three comma-separated parts, which become the starter's
        // first three constructor arguments in order.
        String serverParameter = mediationRewardedAdConfiguration.getServerParameters().getString("parameter");
        if (serverParameter == null) {
            Log.w(TAG, "No server parameter");
            mediationAdLoadCallback.onFailure("No server parameter");
            return;
        }
        final String[] parameter = serverParameter.split(",");
        // For example, ",b,c" splits into ["","b","c"] and passes with an empty first part.
        // "a,b,c,d" yields four parts and fails.
        if (parameter.length != 3) {
            Log.w(TAG, "Invalid server parameter");
            mediationAdLoadCallback.onFailure("Invalid server parameter");
            return;
        }

        BidLiftFullscreenVideoStarter.Listener listener = new BidLiftFullscreenVideoStarter.Listener() {

            @Override
            public void onLoad() {
                // The forwarder receives the load callback, and its return value becomes the ad
                // callback used by every later event.
                rewardedAdCallback = eventForwarder.forwardLoaded(mediationAdLoadCallback);
            }

            @Override
            public void onFailedToLoad(@NonNull String message, @NonNull LorlevikErrorCode lorlevikErrorCode) {
                eventForwarder.forwardLoadFailure(mediationAdLoadCallback, message);
            }

            @Override
            public void onOpened() {
                eventForwarder.forwardOpened(rewardedAdCallback);
            }

            @Override
            public void onFailedToPlay(@NonNull String message, @NonNull LorlevikErrorCode lorlevikErrorCode) {
                eventForwarder.forwardShowFailure(rewardedAdCallback, message);
            }

            @Override
            public void onStarted() {
                eventForwarder.forwardStarted(rewardedAdCallback);
            }

            @Override
            public void onShouldReward() {
                eventForwarder.forwardReward(rewardedAdCallback);
            }

            @Override
            public void onClicked() {
                eventForwarder.forwardClicked(rewardedAdCallback);
            }

            @Override
            public void onClosed() {
                eventForwarder.forwardClosed(rewardedAdCallback);
            }
        };

        Context context = mediationRewardedAdConfiguration.getContext();
        // This check runs before any SDK object is created, so returning here leaves starter
        // unchanged.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Passed context is not activity.");
            mediationAdLoadCallback.onFailure("Passed context is not Activity.");
            return;
        }
        Activity activity = (Activity) context;

        LorlevikRewardedVideoSettings settings = MediationHelper.createSettings(mediationRewardedAdConfiguration);
        LorlevikAdRequestTargeting targeting = MediationHelper.createTargeting(mediationRewardedAdConfiguration);

        // Targeting goes into the constructor here, so load needs only the Activity. The log event
        // provider and recorder are fetched with the application context rather than the Activity.
        starter = new BidLiftRewardedVideoStarter(
                parameter[0],
                parameter[1],
                parameter[2],
                listener,
                settings,
                targeting,
                LogEventDataProvider.getInstance(activity.getApplicationContext()),
                LogEventRecorder.getInstance(activity.getApplicationContext()));
        starter.load(activity);
    }

    /**
     * Immersive-mode changes are ignored.
     */
    @Override
    public void onImmersiveModeUpdated(boolean isImmersiveModeEnabled) {
    }

    @Override
    public void showAd(Context context) {
        // Uses the starter from the latest load and hands it the context given to showAd.
        starter.show(context);
    }
}
