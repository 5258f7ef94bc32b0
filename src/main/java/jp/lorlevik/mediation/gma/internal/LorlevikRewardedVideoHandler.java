/*
 * Routes SDK rewarded video events to mediation callbacks and keeps the IDs and callbacks that
 * loading and showing share. initialize checks the context and takes the app and unit IDs from the
 * rewarded-format configurations. loadRewardedAd parses IDs from its own server parameters only if
 * they are still unset. It then fetches an SDK rewarded video for that pair, attaches the shared
 * listener and starts loading. A successful load calls loadCallback.onSuccess directly and stores
 * the returned callback. Every other event passes through eventForwarder.
 */
package jp.lorlevik.mediation.gma.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideo;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapter;

/**
 * Loads and shows Lorlevik rewarded videos on behalf of LorlevikMediationRewardedVideoAdAdapter.
 */
public class LorlevikRewardedVideoHandler {

    public final LorlevikMediationRewardedVideoAdAdapter adapter;
    @NonNull
    public final RewardedEventForwarder eventForwarder;

    @Nullable
    public LorlevikRewardedVideo rewardedVideo;
    /**
     * Null until onLoaded runs while a load callback is set. show and the listener's playback
     * events read it.
     */
    public MediationRewardedAdCallback rewardedCallback;
    /**
     * Overwritten at the start of each loadRewardedAd, so load results go to the latest request.
     */
    @Nullable
    public MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback;
    @Nullable
    public String appId;
    @Nullable
    public String unitId;

    /**
     * One listener instance is reused across loads. It reads the fields at event time and ignores
     * its appId and unitId arguments.
     */
    public LorlevikRewardedVideo.Listener listener = new LorlevikRewardedVideo.Listener() {
        @Override
        public void onLoaded(String appId, String unitId) {
            if (loadCallback != null) {
                rewardedCallback = loadCallback.onSuccess(adapter);
            }
        }

        @Override
        public void onFailedToLoad(String appId, String unitId, LorlevikErrorCode lorlevikErrorCode) {
            // The SDK error code is dropped and a fixed message is forwarded instead.
            eventForwarder.forwardLoadFailure(loadCallback, "Failed to load.");
        }

        @Override
        public void onStarted(String appId, String unitId) {
            eventForwarder.forwardStarted(rewardedCallback);
        }

        @Override
        public void onFailedToPlay(String appId, String unitId, LorlevikErrorCode lorlevikErrorCode) {
            eventForwarder.forwardShowFailure(rewardedCallback, "Faild to show.");
        }

        @Override
        public void onShouldReward(String appId, String unitId) {
            eventForwarder.forwardReward(rewardedCallback);
        }

        @Override
        public void onOpened(String appId, String unitId) {
            eventForwarder.forwardOpened(rewardedCallback);
        }

        @Override
        public void onClosed(String appId, String unitId) {
            eventForwarder.forwardClosed(rewardedCallback);
        }
    };

    public LorlevikRewardedVideoHandler(LorlevikMediationRewardedVideoAdAdapter adapter) {
        MediationHelper.init();

        this.adapter = adapter;
        // The forwarder is bound to the same adapter that onSuccess receives.
        this.eventForwarder = new RewardedEventForwarder(adapter);
    }

    /**
     * Only the first two parsed values are kept. If the bundle has no "parameter" key, null is
     * passed to parseServerParameter.
     */
    private void parseParameters(Bundle extras) {
        String serverParameter = extras.getString("parameter");
        String[] parameters = MediationHelper.parseServerParameter(serverParameter);

        appId = parameters[0];
        unitId = parameters[1];
    }

    public VersionInfo getVersionInfo() {
        return MediationHelper.getSdkVersionInfo();
    }

    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        String reason;
        // SDKを初期化するにはActivityのcontextが必要です。
        if (!(context instanceof Activity)) {
            reason = "Requires an Activity context to initialize";
        } else {
            // Each rewarded configuration is parsed in turn, so when there are several, the last
            // one's IDs win. Configurations of other formats are skipped.
            for (MediationConfiguration c : list) {
                if (c.getFormat() == AdFormat.REWARDED) {
                    parseParameters(c.getServerParameters());
                }
            }

            // appId stays null when no configuration is rewarded; that is reported as invalid too.
            if (appId == null || appId.isEmpty() || unitId.isEmpty()) {
                reason = "Invalid parameters";
            } else {
                initializationCompleteCallback.onInitializationSucceeded();
                return;
            }
        }

        initializationCompleteCallback.onInitializationFailed(reason);
    }

    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        loadCallback = mediationAdLoadCallback;

        Activity activity = MediationHelper.toActivity(mediationRewardedAdConfiguration.getContext());
        // Sets the class loader before the extras are read, so Lorlevik types stored in the bundle
        // can be unmarshalled.
        mediationRewardedAdConfiguration.getMediationExtras().setClassLoader(LorlevikAdRequestTargeting.class.getClassLoader());
        LorlevikRewardedVideoSettings settings = MediationHelper.createSettings(mediationRewardedAdConfiguration);

        // IDs set by initialize take precedence. This request's server parameters are parsed only
        // when either ID is still null.
        if (appId == null || unitId == null) {
            parseParameters(mediationRewardedAdConfiguration.getServerParameters());
        }

        // The listener is attached to the fetched instance before loading starts.
        rewardedVideo = LorlevikRewardedVideo.getInstance(appId, unitId, activity, settings);
        rewardedVideo.setListener(listener);

        LorlevikAdRequestTargeting targeting = MediationHelper.createTargeting(mediationRewardedAdConfiguration);
        // Targeting is built only after the class loader has been set on the extras.
        rewardedVideo.loadAd(targeting);
    }

    public void show() {
        // Shows only if a video exists and reports it is loaded. Otherwise the failure goes
        // straight to rewardedCallback rather than through the forwarder.
        if (rewardedVideo != null && rewardedVideo.isAdLoaded()) {
            rewardedVideo.show();
        } else {
            rewardedCallback.onAdFailedToShow("Faild to show.");
        }
    }
}
