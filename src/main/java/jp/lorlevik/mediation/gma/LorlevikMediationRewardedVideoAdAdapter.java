/*
 * Reports version information, initializes and loads rewarded ads for GMA, and shows them by
 * forwarding each call to a LorlevikRewardedVideoHandler held in mBridge and constructed with this
 * adapter. getVersionInfo and loadRewardedAd create the handler on first need, while initialize
 * always replaces it with a new one.
 */
package jp.lorlevik.mediation.gma;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

import jp.lorlevik.mediation.gma.internal.LorlevikRewardedVideoHandler;

/**
 * Acts as both the mediation Adapter and the MediationRewardedAd it produces, delegating to one
 * LorlevikRewardedVideoHandler.
 */
public class LorlevikMediationRewardedVideoAdAdapter extends Adapter
        implements MediationRewardedAd {

    /**
     * Null until the version, initialize or load call creates it; showAd assumes it already
     * exists.
     */
    @Nullable
    public LorlevikRewardedVideoHandler mBridge;

    @Override
    public VersionInfo getSDKVersionInfo() {
        // The SDK version and the adapter version are the same value, both taken from the handler.
        return getVersionInfo();
    }

    @Override
    public VersionInfo getVersionInfo() {
        // GMA asks for the versions before initialize or loadRewardedAd, so the handler is created
        // lazily here too.
        if (null == mBridge) {
            mBridge = new LorlevikRewardedVideoHandler(this);
        }
        return mBridge.getVersionInfo();
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // Unlike the other entry points, this does not reuse an existing handler, so one made
        // earlier by getVersionInfo is replaced.
        mBridge = new LorlevikRewardedVideoHandler(this);
        mBridge.initialize(context, initializationCompleteCallback, list);
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        if (null == mBridge) {
            mBridge = new LorlevikRewardedVideoHandler(this);
        }
        mBridge.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }

    @Override
    public void showAd(Context context) {
        // The context argument is not passed on; show takes no arguments.
        mBridge.show();
    }
}
