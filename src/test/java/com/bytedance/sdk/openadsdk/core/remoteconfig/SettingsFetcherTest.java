/*
 * Drives the settings fetcher under Robolectric against a local settings server that answers with
 * an ads URL and a request interval of 20. The tests check what one fetch stores, schedules and
 * broadcasts, when a fetch is skipped, the delayed first fetch after local data loads, and how
 * switch status changes are logged. Before each test the fetcher singleton is cleared, the
 * container is initialised with multi-process mode off, and the global info points at the server
 * with a non-empty token. The server is closed after each test. Work done off the main thread is
 * only checked after settleUntil has pumped the main looper.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.multiprocess.MultiProcessConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standins.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFetcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsServer server;
    private SdkSettings settings;

    @Before
    public void startSdkAndServer() throws Exception {
        // The static instance field is nulled by reflection so getInstance builds a new fetcher,
        // and no state from an earlier test's fetcher reaches this one.
        Field instance = SettingsFetcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MultiProcessConfig.setEnabled(false);
        InternalContainer.init(app);
        settings = InternalContainer.getSdkSettings();
        // req_inter_min is read in minutes: the test later expects getReqInterMin to give 20 * 60
        // * 1000 = 1,200,000 ms.
        server = new SettingsServer("{\"ads_url\": \"ads.from.server\", \"req_inter_min\": 20}");
        GlobalInfo.getInstance().setSettingsServer(server.url());
        GlobalInfo.getInstance().setToken("token");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Pumps the main looper every 10 ms for at most 300 rounds, about 3 s, until the condition
     * holds. It then waits 50 ms and pumps once more, so tasks posted just as the condition turned
     * true also run. With a condition that never holds, as in settleUntil(() -> false), it lets
     * the full 3 s pass, which is how the skip checks show that no request went out.
     */
    private static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waiting on getLastReqTime as well as the server's count means the answer has been stored,
     * not just received by the server.
     */
    private void fetchAndSettle(boolean refreshNow, int expectedRequests) throws InterruptedException {
        SettingsFetcher.getInstance().fetch(0, refreshNow);
        settleUntil(() -> server.requests() >= expectedRequests && settings.getLastReqTime() > 0);
    }

    @Test
    public void fetchPostsAppliesStoresSchedulesAndBroadcasts() throws Exception {
        fetchAndSettle(false, 1);
        assertEquals(1, server.requests());
        assertEquals("ads.from.server", settings.getAdsUrl());
        assertEquals(20 * 60 * 1000, settings.getReqInterMin());
        assertTrue(System.currentTimeMillis() - settings.getLastReqTime() < 60_000);
        // the refresh broadcast went out to this app, and the fetcher's receiver takes it
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent refresh = broadcasts.get(broadcasts.size() - 1);
        assertEquals(app.getPackageName(), refresh.getPackage());
        assertFalse(shadowOf(app).getReceiversForIntent(refresh).isEmpty());
        // the next fetch is scheduled after the interval the server gave
        assertEquals(SystemClock.uptimeMillis() + 20 * 60 * 1000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis(), 100);
    }

    @Test
    public void fetchIsSkippedWithoutTokenInsideIntervalOfflineOrInFlight() throws Exception {
        // With an empty token nothing may reach the server; fetchAndSettle then runs its full 3 s
        // because its condition never holds.
        GlobalInfo.getInstance().setToken("");
        fetchAndSettle(true, 1);
        assertEquals(0, server.requests());

        GlobalInfo.getInstance().setToken("token");
        SettingsFetcher.getInstance().fetch(0, true);
        SettingsFetcher.getInstance().fetch(0, true); // one request is in flight already
        settleUntil(() -> settings.getLastReqTime() > 0);
        assertEquals(1, server.requests());

        SettingsFetcher.getInstance().fetchNow(0); // inside the interval
        settleUntil(() -> false);
        assertEquals(1, server.requests());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Setting the active network to null makes the device look offline; the earlier value is
        // kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingsFetcher.getInstance().fetch(0, true);
        settleUntil(() -> false);
        assertEquals(1, server.requests());
        shadowOf(connectivity).setActiveNetworkInfo(online); // back online: the flag was reset
        fetchAndSettle(true, 2);
        assertEquals(2, server.requests());
    }

    @Test
    public void loadLocalDataStartsTheFirstFetchAfterASecond() throws Exception {
        // The first fetch is posted to the main looper. Advancing 900 ms and then 100 ms pins its
        // delay to the one-second mark: no request at 900 ms, one after 1000 ms.
        settings.loadLocalData2();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // The real sleep gives a request, had one started, time to reach the server before the
        // count is read.
        Thread.sleep(100);
        assertEquals(0, server.requests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settleUntil(() -> settings.getLastReqTime() > 0);
        assertEquals(1, server.requests());
        assertEquals("ads.from.server", settings.getAdsUrl());
    }

    @Test
    public void switchStatusChangesAreToldToTheListener() throws Exception {
        // Status 2 turns the SDK off and logs the first line. Status 7 leaves it off and logs
        // nothing, since only two SdkControl lines, off and then on, are expected in all.
        SdkSwitch.setStatus(2);
        assertFalse(SdkSwitch.isEnabled());
        SdkSwitch.setStatus(7); // not a status
        assertFalse(SdkSwitch.isEnabled());
        // an answer without a signed status in its headers switches the SDK on
        fetchAndSettle(true, 1);
        assertTrue(SdkSwitch.isEnabled());
        SdkSwitch.setStatus(1); // unchanged: not told again
        List<ShadowLog.LogItem> told = ShadowLog.getLogsForTag("SdkControl");
        assertEquals(2, told.size());
        assertEquals("SDK switched off", told.get(0).msg);
        assertEquals("SDK switched on", told.get(1).msg);
    }
}
