/*
 * Exercises the GMA custom-event banner and interstitial adapters for the lorlevik SDK, both plain
 * and in Optimizer and Starter forms, with a Recorder playing GMA's listeners. Each request passes
 * a comma-separated server parameter and then idles the main looper, so posted callbacks land
 * before the recorded call names are compared. The tests cover loading, bad parameters reported as
 * error code 1, clicks that also report leaving the app, showing after the ad is used up, and
 * teardown.
 */
package jp.lorlevik.mediation.gma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAndInterstitialAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder gma = new Recorder();

    /**
     * Banner requests ask for 320 x 50 with a null ad request and empty extras, and idle right
     * after so an asynchronous load or failure is recorded.
     */
    private void request(CustomEventBanner banner, String parameter) {
        banner.requestBannerAd(activity, gma.of(CustomEventBannerListener.class), parameter, new AdSize(320, 50), null, new Bundle());
        Recorder.idle();
    }

    private void request(CustomEventInterstitial interstitial, String parameter) {
        interstitial.requestInterstitialAd(activity, gma.of(CustomEventInterstitialListener.class), parameter, null, null);
        Recorder.idle();
    }

    @Test
    public void bannerLoadsReportsClickAndUnloadsOnDestroy() {
        LorlevikMediationBannerAdAdapter adapter = new LorlevikMediationBannerAdAdapter();
        adapter.onPause(); // before any request: ignored
        request(adapter, "app,unit");
        // One click on the bridge's view is recorded as both onAdClicked and onAdLeftApplication.
        adapter.mBridge.adView.performClick();
        Recorder.idle();
        adapter.onPause();
        adapter.onResume();
        // onPause and onResume add nothing to the recorded calls; onDestroy nulls mBridge.adView.
        adapter.onDestroy();
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onAdLeftApplication"), gma.calls);
        assertNull(adapter.mBridge.adView);
    }

    @Test
    public void bannerWithoutUnitFailsAsInvalidRequest() {
        // A parameter without a comma has no unit part and fails with code 1, GMA's
        // invalid-request code.
        request(new LorlevikMediationBannerAdAdapter(), "app");
        assertEquals(Arrays.asList("onAdFailedToLoad:1"), gma.calls);
    }

    @Test
    public void optimizerAndStarterBannersNeedThreeIds() {
        for (CustomEventBanner banner : new CustomEventBanner[]{
                new LorlevikMediationBannerAdAdapterOptimizer(), new LorlevikMediationBannerAdAdapterStarter()}) {
            // Both forms must give the same list, so it is cleared at the start of each round.
            gma.calls.clear();
            // These forms need three ids: two parts fail, three parts load, and a third part that
            // is a single space fails again, each failure as code 1.
            request(banner, "g,u");
            banner.onDestroy();
            request(banner, "g,u,s");
            request(banner, "g,u, ");
            banner.onDestroy();
            assertEquals(Arrays.asList("onAdFailedToLoad:1", "onAdLoaded", "onAdFailedToLoad:1"), gma.calls);
        }
    }

    @Test
    public void optimizerBannerReportsLeaveAsClickThenLeave() {
        LorlevikMediationBannerAdAdapterOptimizer adapter = new LorlevikMediationBannerAdAdapterOptimizer();
        // The listener is set directly, with no request, to show that a leave event alone is
        // reported as a click followed by leaving the app.
        adapter.customEventListener = gma.of(CustomEventBannerListener.class);
        adapter.listener.onLeftApplication();
        assertEquals(Arrays.asList("onAdClicked", "onAdLeftApplication"), gma.calls);
    }

    @Test
    public void interstitialLoadsShowsAndForwardsEvents() {
        LorlevikMediationInterstitialAdAdapter adapter = new LorlevikMediationInterstitialAdAdapter();
        request(adapter, "app,unit");
        // Showing records onAdOpened and then onAdClosed once the looper idles; the click on the
        // bridge's interstitial then records click and leave.
        adapter.showInterstitial();
        Recorder.idle();
        adapter.mBridge.interstitial.click();
        Recorder.idle();
        // The failed second show is reported as onAdFailedToLoad with code 0.
        adapter.showInterstitial(); // nothing loaded any more
        Recorder.idle();
        adapter.onPause();
        adapter.onResume();
        adapter.onDestroy();
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed", "onAdClicked", "onAdLeftApplication",
                "onAdFailedToLoad:0"), gma.calls);
        // After onDestroy the whole bridge is null, whereas for the banner only its view is.
        assertNull(adapter.mBridge);
    }

    @Test
    public void interstitialWithEmptyUnitFailsAsInvalidRequest() {
        // An empty unit after the comma is rejected the same way as a missing one.
        request(new LorlevikMediationInterstitialAdAdapter(), "app,");
        assertEquals(Arrays.asList("onAdFailedToLoad:1"), gma.calls);
    }

    @Test
    public void optimizerAndStarterInterstitialsCheckLoadShowAndForwardEvents() {
        List<String> shown = Arrays.asList("onAdFailedToLoad:1", "onAdLoaded", "onAdOpened", "onAdClosed",
                "onAdClicked", "onAdLeftApplication", "onAdFailedToLoad:0");
        for (CustomEventInterstitial interstitial : new CustomEventInterstitial[]{
                new LorlevikMediationInterstitialAdAdapterOptimizer(), new LorlevikMediationInterstitialAdAdapterStarter()}) {
            gma.calls.clear();
            // Four parts are rejected, and showing with nothing loaded throws
            // IllegalStateException instead of telling the listener.
            request(interstitial, "g,u,s,x");
            assertThrows(IllegalStateException.class, interstitial::showInterstitial);
            request(interstitial, "g,u,s");
            interstitial.showInterstitial();
            Recorder.idle();
            // Both forms expose their SDK object as a BidLiftFullscreenVideoOptimizer, so one
            // click call serves either.
            jp.lorlevik.fluctsdk.BidLiftFullscreenVideoOptimizer sdk = interstitial instanceof LorlevikMediationInterstitialAdAdapterOptimizer
                    ? ((LorlevikMediationInterstitialAdAdapterOptimizer) interstitial).optimizer
                    : ((LorlevikMediationInterstitialAdAdapterStarter) interstitial).starter;
            sdk.click();
            interstitial.showInterstitial(); // played already: a play failure
            Recorder.idle();
            interstitial.onDestroy();
            assertEquals(shown, gma.calls);
            // After onDestroy, showing throws again, as it did before any load.
            assertThrows(IllegalStateException.class, interstitial::showInterstitial);
        }
    }
}
