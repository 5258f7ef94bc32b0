/*
 * Runs the game's AdmobConductor under Robolectric by starting AppActivity. It then drives
 * launching, caching, showing and hiding of banners, interstitials and rewarded ads from the
 * ads_config.json resource. Events the conductor reports are collected in
 * ShadowAdmobConductor.EVENTS as strings such as adViewDidReceiveAd(top), which the helpers search
 * by prefix or count by exact match. Each test first clears the static instance and activity
 * fields and the event list, then waits for onInitialComplete before acting. Results posted from
 * other threads reach the main looper, so each step is followed by settleUntil.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.five_corp.ad.FiveAd;
import com.five_corp.googleads.FiveGADAdapterConstants;
import com.five_corp.googleads.FiveGADCustomEventNativeAd;
import com.google.ads.mediation.nend.NendAdapter;
import com.google.ads.mediation.nend.c_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.mediation.gma.LorlevikMediationInterstitialAdAdapterOptimizer;
import jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterStarter;

import org.cocos2dx.lib.ShadowAdmobConductor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobConductorTest {
    private AdmobConductor conductor;

    @Before
    public void startGame() throws Exception {
        // Both static fields are nulled so that getInstance does not return a conductor from an
        // earlier test.
        for (String name : new String[]{"instance", "activity"}) {
            Field field = AdmobConductor.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ShadowAdmobConductor.EVENTS.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        conductor = AdmobConductor.getInstance();
        settleUntil(() -> has("onInitialComplete"));
    }

    /** Runs the main looper while the game's threads post to it, until the condition holds (at most 5 s). */
    private static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // There is no trailing sleep: one last idle runs whatever was posted during the final
        // round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean has(String event) {
        // Matches by prefix, so has("onInitialComplete") finds the event whatever lists follow in
        // its brackets.
        return ShadowAdmobConductor.EVENTS.stream().anyMatch(e -> e.startsWith(event));
    }

    private static long count(String event) {
        // Counts exact matches only, so the name passed here must include its full bracketed
        // arguments, as in adViewDidReceiveAd(rewarded).
        return ShadowAdmobConductor.EVENTS.stream().filter(event::equals).count();
    }

    /**
     * Replacements come in pairs of text to find and text to put in its place, applied in order to
     * the raw JSON. For example, "\"test\": false" to "\"test\": true" turns test mode on. The
     * android section then becomes mediator_object.
     */
    private void launch(String... replacements) throws InterruptedException {
        String config = AdmobConductor.GetResourceDataString("ads_config.json");
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        conductor.mediator_object = JsonParser.parseString(config).getAsJsonObject().get("android").getAsJsonObject();
        AdmobConductor.launchAdmob();
        // Launch counts as done once a rewarded and an interstitial ad are received, both banners
        // are received, and no_id has reported either outcome, since adViewDid matches Receive and
        // Fail alike.
        settleUntil(() -> count("adViewDidReceiveAd(rewarded)") > 0 && count("adViewDidReceiveAd(interstitial)") > 0
                && has("adViewDidReceiveAd(top)") && has("adViewDidReceiveAd(bottom)") && has("adViewDid", "no_id"));
    }

    private static boolean has(String event, String name) {
        // The "(" prefix ties the name to the first bracketed argument, as in
        // adViewDidFailToReceiveAdWithError(no_id, ...).
        return ShadowAdmobConductor.EVENTS.stream().anyMatch(e -> e.startsWith(event) && e.contains("(" + name));
    }

    private AdView banner(String name) {
        // A name with nothing cached gives null here.
        return (AdView) conductor.getCache(name);
    }

    @Test
    public void startSetsUpLayersFiveAndMobileAdsAndReportsAdapterStatus() {
        assertNotNull(conductor.adLayer.getParent());
        assertNotNull(conductor.adLayer_bottom.getParent());
        assertTrue(FiveAd.isInitialized());
        assertEquals("1.0", AdmobConductor.sAppVersion);
        String status = ShadowAdmobConductor.EVENTS.stream().filter(e -> e.startsWith("onInitialComplete")).findFirst().get();
        // The text inside the brackets is split on ", " into three comma-separated lists: adapter
        // class names, their states, and numbers in which the one not-ready adapter shows 0.
        String[] lists = status.substring("onInitialComplete(".length(), status.length() - 1).split(", ");
        assertEquals("com.google.android.gms.ads.MobileAds,jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapter,"
                + "jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterOptimizer,"
                + "jp.lorlevik.mediation.gma.LorlevikMediationRewardedVideoAdAdapterStarter", lists[0]);
        assertEquals("ready,not ready,ready,ready", lists[1]);
        assertTrue(lists[2].matches("\\d+,0,\\d+,\\d+"));
    }

    @Test
    public void launchInTestModeRegistersTestDevicesAndCachesEveryAd() throws Exception {
        // Only the test flag changes; the rest of the config is as in the resource.
        launch("\"test\": false", "\"test\": true");
        assertEquals(Arrays.asList("33BE2250B43518CCDA7DE426D04EE231", "B3BF42B376D02D56E4AB22369113D5FF"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
        // in test mode even the banner without an id gets the test unit id
        for (String name : new String[]{"top", "bottom", "interstitial", "rewarded", "no_id"}) {
            // Every configured ad, no_id included, must be available and received exactly once.
            assertTrue(name, AdmobConductor.isAvailable(name));
            assertEquals(name, 1, count("adViewDidReceiveAd(" + name + ")"));
        }
        // A name missing from the config is never available.
        assertFalse(AdmobConductor.isAvailable("unknown"));
    }

    @Test
    public void bannersLoadHiddenThenShowCentredAndHide() throws Exception {
        launch();
        // The top banner sits in adLayer and the bottom one in adLayer_bottom, and each stays GONE
        // until it is shown.
        assertSame(conductor.adLayer, banner("top").getParent());
        assertSame(conductor.adLayer_bottom, banner("bottom").getParent());
        assertEquals(View.GONE, banner("top").getVisibility());
        AdmobConductor.show("top");
        assertEquals(View.VISIBLE, banner("top").getVisibility());
        assertEquals(0f, banner("top").getX(), 0f);
        AdmobConductor.hide("top");
        assertEquals(View.GONE, banner("top").getVisibility());
        // a failed banner is reported and dropped, so a later show builds it again
        assertTrue(has("adViewDidFailToReceiveAdWithError(no_id, No ad unit id.)"));
        assertNull(conductor.getCache("no_id"));
        assertTrue(AdmobConductor.isLoaded("no_id"));
    }

    @Test
    public void bannerShownBeforeLaunchIsCentredAndHideBeforeLoadWins() throws Exception {
        // as launchAdmob leaves it, but with nothing cached
        conductor.admob_object = conductor.mediator_object.get("AdMob").getAsJsonObject();
        AdmobConductor.hide("bottom"); // nothing cached yet: only marked hidden
        // Showing an uncached banner starts its load; the hide right after still decides its
        // state, so the banner is GONE once received.
        AdmobConductor.show("top");
        AdmobConductor.hide("top");
        settleUntil(() -> has("adViewDidReceiveAd(top)"));
        assertEquals(View.GONE, banner("top").getVisibility());
        assertEquals(0f, banner("top").getX(), 0f);
    }

    @Test
    public void interstitialShowsIsRecachedAndRetriedAfterAFailedLoad() throws Exception {
        launch();
        AdmobConductor.show("interstitial");
        // A shown interstitial is loaded again after it is dismissed, so the test waits for a
        // second received event and checks that the show came before the dismiss.
        settleUntil(() -> count("adViewDidReceiveAd(interstitial)") > 1);
        assertTrue(ShadowAdmobConductor.EVENTS.indexOf("onAdShowedFullScreen(interstitial)")
                < ShadowAdmobConductor.EVENTS.indexOf("adViewDidDismissScreen(interstitial)"));
        assertTrue(AdmobConductor.isLoaded("interstitial"));

        ShadowAdmobConductor.EVENTS.clear();
        // With the cache entry dropped, an empty id makes the load fail. The failure is followed
        // by a received ad, and nothing else is reported.
        conductor.removeCacheName("interstitial");
        conductor.genInterstitialAdId("", "interstitial", false);
        settleUntil(() -> has("adViewDidReceiveAd(interstitial)"));
        assertEquals(Arrays.asList("adViewDidFailToReceiveAdWithError(interstitial, No ad unit id.)",
                "adViewDidReceiveAd(interstitial)"), ShadowAdmobConductor.EVENTS);
    }

    @Test
    public void rewardedShowsRewardsAndIsRecached() throws Exception {
        launch();
        AdmobConductor.show("rewarded");
        settleUntil(() -> count("adViewDidReceiveAd(rewarded)") > 1);
        int showed = ShadowAdmobConductor.EVENTS.indexOf("onAdShowedFullScreen(rewarded)");
        // The reward event falls right between showing and dismissing, with an empty second field
        // and an amount of 1.0.
        assertEquals("reward(rewarded, , 1.0)", ShadowAdmobConductor.EVENTS.get(showed + 1));
        assertEquals("adViewDidDismissScreen(rewarded)", ShadowAdmobConductor.EVENTS.get(showed + 2));
        assertTrue(AdmobConductor.isLoaded("rewarded"));
    }

    @Test
    public void pendingLoadIsNotLoadedAndBlocksASecondLoad() throws Exception {
        launch();
        // The load for the removed entry is pending, so isLoaded is false, show plays nothing and
        // cache starts no second load; two received events are counted in all.
        conductor.removeCacheName("rewarded");
        conductor.genRewardedAdId("id", "rewarded", false);
        assertFalse(AdmobConductor.isLoaded("rewarded"));
        AdmobConductor.show("rewarded"); // a pending load shows nothing
        AdmobConductor.cache("rewarded");
        settleUntil(() -> count("adViewDidReceiveAd(rewarded)") > 1);
        assertEquals(2, count("adViewDidReceiveAd(rewarded)"));
        assertFalse(has("onAdShowedFullScreen"));
    }

    @Test
    public void autoCacheOffStopsRecachingAndRetrying() throws Exception {
        launch();
        // With auto cache off, the dismissed interstitial is not loaded again, and the failed load
        // for other is neither retried nor kept in the cache.
        AdmobConductor.setAutoCache(false);
        AdmobConductor.show("interstitial");
        conductor.genRewardedAdId("", "other", false);
        settleUntil(() -> has("adViewDidDismissScreen(interstitial)") && has("adViewDidFailToReceiveAdWithError(other"));
        assertFalse(AdmobConductor.isLoaded("interstitial"));
        assertEquals(1, count("adViewDidReceiveAd(interstitial)"));
        assertNull(conductor.getCache("other"));
    }

    @Test
    public void requestExtrasFollowEachNetworkSection() throws Exception {
        // Turning Nend on adds Nend extras to interstitial requests.
        launch("\"Nend\": {}", "\"Nend\": {\"on\": true}");
        AdRequest first = conductor.getRequestAtAdapter("Interstitial");
        AdRequest second = conductor.getRequestAtAdapter("Interstitial");
        AdRequest reward = conductor.getRequestAtAdapter("Reward");
        Bundle nend = first.getNetworkExtrasBundle(NendAdapter.class);
        // The first bundle's interstitial type matches its ad type, and the two interstitial
        // requests together cover every value of NendAdapter.f_2.
        assertEquals(NendAdapter.f_2.valueOf(nend.get(c_2.KEY_AD_TYPE).toString()), nend.get(c_2.KEY_INTERSTITIAL_TYPE));
        assertEquals(new HashSet<>(Arrays.asList(NendAdapter.f_2.values())), new HashSet<>(Arrays.asList(
                nend.get(c_2.KEY_INTERSTITIAL_TYPE), second.getNetworkExtrasBundle(NendAdapter.class).get(c_2.KEY_INTERSTITIAL_TYPE))));
        // Reward requests get no Nend extras, but they do get the AppLovin mute flag and the
        // lorlevik rewarded settings.
        assertNull(reward.getNetworkExtrasBundle(NendAdapter.class));
        assertTrue(reward.getNetworkExtrasBundle(ApplovinAdapter.class).getBoolean(AppLovinExtras.KEY_MUTE_AUDIO));
        Bundle lorlevik = reward.getNetworkExtrasBundle(LorlevikMediationRewardedVideoAdAdapterStarter.class);
        assertTrue(lorlevik.get("settings") instanceof LorlevikRewardedVideoSettings);
        assertNotNull(first.getCustomEventExtrasBundle(LorlevikMediationInterstitialAdAdapterOptimizer.class));
        assertNull(reward.getCustomEventExtrasBundle(LorlevikMediationInterstitialAdAdapterOptimizer.class));
        assertEquals(AdSize.FULL_WIDTH, reward.getCustomEventExtrasBundle(FiveGADCustomEventNativeAd.class).getInt(FiveGADAdapterConstants.d));

        // An empty AppLovin section leaves banner requests without AppLovin extras.
        launch("\"AppLovin\": { \"AudioMute\": true, \"SDKKey\": \"\" }", "\"AppLovin\": {}");
        assertNull(conductor.getRequestAtAdapter("Banner").getNetworkExtrasBundle(ApplovinAdapter.class));
    }

    @Test
    public void showExclusiveSetsTheOtherBannersFromTheNamedOne() throws Exception {
        launch();
        AdmobConductor.show("bottom");
        banner("bottom").setVisibility(View.INVISIBLE);
        // showExclusive(true, "bottom") leaves the named banner as it was and makes the top one
        // visible.
        conductor.showExclusive(true, "bottom");
        assertEquals(View.VISIBLE, banner("top").getVisibility());
        assertEquals(View.INVISIBLE, banner("bottom").getVisibility());
    }
}
