/*
 * Exercises the GMA rewarded adapters for the lorlevik SDK (plain, Optimizer and Starter) through
 * initialize, loadRewardedAd and showAd, with every GMA callback recorded by one Recorder. Server
 * parameters go into a Bundle under the key parameter. Each load or show idles the main looper
 * before the recorded names are checked. PLAYED is the callback order of one full load and play.
 * The last test checks MediationHelper's error mapping, extras reading, activity lookup and
 * parameter parsing directly.
 */
package jp.lorlevik.mediation.gma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.internal.MediationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdaptersTest {
    /**
     * The names after onSuccess come from the ad callback the Recorder returns for onSuccess, so
     * one list holds load and play in order.
     */
    private static final List<String> PLAYED = Arrays.asList("onSuccess", "onAdOpened", "reportAdImpression",
            "onVideoStart", "onVideoComplete", "onUserEarnedReward", "onAdClosed");
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder gma = new Recorder();

    private static Bundle server(String parameter) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", parameter);
        return bundle;
    }

    /**
     * Initialization gets a single configuration of the given format, so a wrong format or
     * parameter decides the one recorded outcome.
     */
    private void initialize(Adapter adapter, Context context, AdFormat format, String parameter) {
        adapter.initialize(context, gma.of(InitializationCompleteCallback.class),
                Collections.singletonList(new MediationConfiguration(format, server(parameter))));
    }

    @SuppressWarnings("unchecked")
    private void load(Adapter adapter, Context context, String parameter) {
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, server(parameter), new Bundle()),
                gma.of(MediationAdLoadCallback.class));
        Recorder.idle();
    }

    /**
     * Every adapter passed here is also a MediationRewardedAd, which the cast relies on to call
     * showAd.
     */
    private void loadAndShow(Adapter adapter, String parameter) {
        load(adapter, activity, parameter);
        ((MediationRewardedAd) adapter).showAd(activity);
        Recorder.idle();
    }

    @Test
    public void rewardedLoadsShowsAndRewards() {
        LorlevikMediationRewardedVideoAdAdapter adapter = new LorlevikMediationRewardedVideoAdAdapter();
        initialize(adapter, activity, AdFormat.REWARDED, "app,unit");
        loadAndShow(adapter, "other,unit");
        adapter.showAd(activity); // played already: a show failure
        Recorder.idle();
        List<String> expected = new ArrayList<>(Arrays.asList("onInitializationSucceeded"));
        expected.addAll(PLAYED);
        expected.add("onAdFailedToShow:Faild to show.");
        assertEquals(expected, gma.calls);
        assertEquals("app", adapter.mBridge.appId); // parsed at initialize, kept at load
    }

    @Test
    public void rewardedInitializeChecksContextAndParameters() {
        // GMA reads the versions before it initializes the adapter.
        assertEquals("8.9.0", new LorlevikMediationRewardedVideoAdAdapter().getSDKVersionInfo().toString());
        assertEquals("8.9.0", new LorlevikMediationRewardedVideoAdAdapter().getVersionInfo().toString());
        // An application context fails for lack of an Activity. A banner format and a parameter
        // with no unit both report Invalid parameters.
        initialize(new LorlevikMediationRewardedVideoAdAdapter(), activity.getApplication(), AdFormat.REWARDED, "app,unit");
        initialize(new LorlevikMediationRewardedVideoAdAdapter(), activity, AdFormat.BANNER, "app,unit");
        initialize(new LorlevikMediationRewardedVideoAdAdapter(), activity, AdFormat.REWARDED, "app");
        assertEquals(Arrays.asList("onInitializationFailed:Requires an Activity context to initialize",
                "onInitializationFailed:Invalid parameters", "onInitializationFailed:Invalid parameters"), gma.calls);
    }

    @Test
    public void rewardedLoadFailureIsReported() {
        // An empty app id before the comma is reported as a failed load, not as an invalid
        // parameter.
        load(new LorlevikMediationRewardedVideoAdAdapter(), activity, ",unit");
        assertEquals(Arrays.asList("onFailure:Failed to load."), gma.calls);
    }

    @Test
    public void optimizerAndStarterLoadShowAndReward() {
        for (Adapter adapter : new Adapter[]{new LorlevikMediationRewardedVideoAdAdapterOptimizer(),
                new LorlevikMediationRewardedVideoAdAdapterStarter()}) {
            gma.calls.clear();
            // These forms get no parameter at initialize and still succeed; their ids come from
            // the load parameter g,u,s.
            initialize(adapter, activity, AdFormat.REWARDED, null);
            loadAndShow(adapter, "g,u,s");
            List<String> expected = new ArrayList<>(Arrays.asList("onInitializationSucceeded"));
            expected.addAll(PLAYED);
            assertEquals(expected, gma.calls);
        }
    }

    @Test
    public void optimizerAndStarterCheckParametersAndActivity() {
        for (Adapter adapter : new Adapter[]{new LorlevikMediationRewardedVideoAdAdapterOptimizer(),
                new LorlevikMediationRewardedVideoAdAdapterStarter()}) {
            gma.calls.clear();
            // Four bad loads in turn: no parameter, an empty third part, an application context,
            // and a third part that is a single space. Each gives its own onFailure message. The
            // context message is compared in lower case, so its letter case does not matter.
            load(adapter, activity, null);
            load(adapter, activity, "g,u,");
            load(adapter, activity.getApplication(), "g,u,s");
            load(adapter, activity, "g,u, ");
            assertEquals("onFailure:No server parameter", gma.calls.get(0));
            assertEquals("onFailure:Invalid server parameter", gma.calls.get(1));
            assertEquals("onfailure:passed context is not activity.", gma.calls.get(2).toLowerCase());
            assertEquals("onFailure:" + LorlevikErrorCode.ILLEGAL_ID.label, gma.calls.get(3));
        }
    }

    @Test
    public void showFailureAndClickReachTheLoadedCallback() {
        LorlevikMediationRewardedVideoAdAdapterStarter adapter = new LorlevikMediationRewardedVideoAdAdapterStarter();
        load(adapter, activity, "g,u,s");
        // The click before any show is recorded right after onSuccess. Of the two shows with no
        // idle between them, the last recorded call is a show failure with NOT_READY's label.
        adapter.starter.click();
        adapter.showAd(activity);
        adapter.showAd(activity);
        Recorder.idle();
        assertEquals("reportAdClicked", gma.calls.get(1));
        assertEquals("onAdFailedToShow:" + LorlevikErrorCode.NOT_READY.label, gma.calls.get(gma.calls.size() - 1));
    }

    @Test
    public void helperMapsErrorsReadsExtrasAndFindsActivity() {
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, MediationHelper.toAdMobErrorCode(LorlevikErrorCode.ILLEGAL_ID));
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, MediationHelper.toAdMobErrorCode(LorlevikErrorCode.NO_ADS));
        assertEquals(AdRequest.ERROR_CODE_NETWORK_ERROR, MediationHelper.toAdMobErrorCode(LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET));
        assertEquals(AdRequest.ERROR_CODE_INTERNAL_ERROR, MediationHelper.toAdMobErrorCode(LorlevikErrorCode.NOT_READY));
        assertEquals(AdRequest.ERROR_CODE_INTERNAL_ERROR, MediationHelper.toAdMobErrorCode(LorlevikErrorCode.UNKNOWN));
        assertEquals(LorlevikErrorCode.NO_ADS.label, MediationHelper.toAdError(LorlevikErrorCode.NO_ADS).getMessage());

        LorlevikRewardedVideoSettings settings = new LorlevikRewardedVideoSettings.Builder().debugMode(true).build();
        Bundle extras = new Bundle();
        extras.putParcelable("settings", settings);
        // createSettings hands back the very object stored under the settings key of the extras,
        // as assertSame requires.
        assertSame(settings, MediationHelper.createSettings(new MediationRewardedAdConfiguration(activity, new Bundle(), extras)));
        // The game's rewarded settings are not video interstitial settings: the defaults are used.
        assertNotNull(MediationHelper.getVideoInterstitialSettings(extras));

        // toActivity unwraps nested ContextWrapper layers to reach the activity, and gives null
        // for the application.
        assertSame(activity, MediationHelper.toActivity(new ContextWrapper(new ContextWrapper(activity))));
        assertNull(MediationHelper.toActivity(activity.getApplication()));
        // A parameter without a comma parses to two parts, the second one empty, not to a single
        // part.
        assertEquals(Arrays.asList("app", ""), Arrays.asList(MediationHelper.parseServerParameter("app")));
    }
}
