/*
 * Robolectric tests of SdkSettings against the real SDK container. Before each test, startSdk
 * resets the static state: single-process storage, privacy level 0, freshly loaded ad slots and an
 * empty template store. Tests feed JSON through saveData and check getters, persisted values and
 * side effects; reloaded builds a new container and reads local data, so checks after it see what
 * was stored, not what was cached. The JSON uses single quotes, which the org.json parser accepts.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.multiprocess.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.multiprocess.store.ProcessPrefs;

import common.component.base.sdk.template.dynamic.manager.TemplateStore;
import common.component.base.sdk.template.dynamic.model.TemplateInfo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkSettings settings;

    /**
     * The cleared TemplateStore matters to the engine-url test, which waits for the parent's
     * templates to disappear.
     */
    @Before
    public void startSdk() {
        MultiProcessConfig.setEnabled(false);
        GlobalInfo.getInstance().setPrivacyLevel(0);
        InternalContainer.init(app);
        AdSlotManager.load();
        TemplateStore.clear();
        settings = InternalContainer.getSdkSettings();
    }

    private boolean save(String json) throws Exception {
        return settings.saveData(new JSONObject(json));
    }

    /**
     * A new container reads the stores afresh, so only values that saveData or a setter persisted
     * survive.
     */
    private SdkSettings reloaded() {
        InternalContainer.init(app);
        settings = InternalContainer.getSdkSettings();
        settings.loadLocalData2();
        return settings;
    }

    @Test
    public void saveDataPersistsAndLoadLocalDataReadsItBackInBothStores() throws Exception {
        // The same checks run with multi-process storage off, then on; the digest differs per
        // pass, so the first save of each pass counts as new.
        for (boolean multiProcess : new boolean[]{false, true}) {
            MultiProcessConfig.setEnabled(multiProcess);
            String payload = "{'digest': {'v': " + (multiProcess ? 2 : 1) + "}, 'data_time': 4102444800123, 'req_inter_min': 30,"
                    + " 'ads_url': 'ads.test', 'feq_policy': {'duration': 15, 'max': 40}, 'dc': 'SG', 'vbtt': 7}";
            // saveData returns false for new data and true when the digest matches the stored one.
            assertFalse(save(payload));
            assertTrue(save(payload)); // same digest again
            settings.setLastReqTime(4102444800456L);
            SdkSettings stored = reloaded();
            assertEquals(4102444800123L, stored.getDataTime());
            assertEquals(4102444800456L, stored.getLastReqTime());
            assertEquals("{\"v\":" + (multiProcess ? 2 : 1) + "}", String.valueOf(stored.getDigest()));
            // req_inter_min is given in minutes and read in milliseconds: 30 becomes 30 * 60 *
            // 1000 = 1,800,000.
            assertEquals(30 * 60 * 1000, stored.getReqInterMin());
            assertEquals("ads.test", stored.getAdsUrl());
            // The frequency duration of 15 is read back as 15000 ms, while max stays 40.
            assertEquals(15000, stored.getDuration());
            assertEquals(40, stored.getMaxCount());
            assertEquals(7, stored.getVbtt());
            assertTrue(stored.isLoaded());
        }
        // After the multi-process pass, ProcessPrefs holds the data time under the settings file
        // name.
        assertEquals(4102444800123L, ProcessPrefs.getLong("tt_sdk_settings", "data_time", 0));
    }

    @Test
    public void gettersReadLazilyWithDefaultsAndBounds() throws Exception {
        // Before any save the getters give their defaults, and the digest is null.
        assertEquals(600000, settings.getReqInterMin());
        assertEquals(10000, settings.getDuration());
        assertEquals(3000, settings.getFetchTplTimeoutCtrl());
        assertEquals(20, settings.getWebviewCacheCount());
        assertNull(settings.getDigest());
        // Values outside their accepted range fall back: 2000 for req_inter_min keeps 600000,
        // blank_detect_rate 150 reads as 30, and 0 and -1 keep 3000 and 20; a global rate of 0.5
        // does not count as one.
        save("{'req_inter_min': 2000, 'blank_detect_rate': 150, 'app_common_config': "
                + "{'fetch_tpl_timeout_ctrl': 0, 'webview_cache_count': -1}, 'log_rate_conf': {'global_rate': 0.5}}");
        assertEquals(600000, settings.getReqInterMin());
        assertEquals(30, settings.getBlankDetectRate());
        assertEquals(3000, settings.getFetchTplTimeoutCtrl());
        assertEquals(20, settings.getWebviewCacheCount());
        assertFalse(settings.isGlobalRateOne());
        // -1 for req_inter_min also keeps 600000, 55 is kept as given, and is_gdpr_user 7 reads as
        // -1.
        save("{'req_inter_min': -1, 'blank_detect_rate': 55, 'is_gdpr_user': 7}");
        assertEquals(600000, settings.getReqInterMin());
        assertEquals(55, settings.getBlankDetectRate());
        assertEquals(-1, settings.getIsGdprUser());
    }

    @Test
    public void missingAbtestClearsTheStoredExperiment() throws Exception {
        // The experiment survives a reload; a later payload without abtest empties both version
        // and param, in memory and in storage.
        save("{'abtest': {'version': 'v7', 'param': 'a=1'}}");
        assertEquals("v7", reloaded().getAbTestVersion());
        save("{}");
        assertEquals("", settings.getAbTestVersion());
        assertEquals("", reloaded().getAbTestParam());
    }

    @Test
    public void adSlotConfigsAreKeptPerSlotAndPersisted() throws Exception {
        // Slot 11 sets every field and slot 12 only consentState; the unknown slot 99 shows the
        // defaults.
        save("{'ad_slot_conf_list': [{'slot_id': '11', 'tplTValue': 8, 'tplAllowed': 1, 'consentState': 2, 'adType': 8,"
                + " 'tplTimeout': 900, 'tplIds': [1]}, {'slot_id': '12', 'consentState': 1}]}");
        AdSlotManager.load();
        assertEquals(8, settings.getTplTValue("11", false));
        // Defaults: tplTValue 5 for an unknown slot, 20 with no slot and the flag true, and a 1500
        // ms template timeout.
        assertEquals(5, settings.getTplTValue("99", false));
        assertEquals(20, settings.getTplTValue(null, true));
        assertTrue(settings.isTplAllowed("11"));
        assertFalse(settings.isTplAllowed("99"));
        assertTrue(settings.isFullScreenVideoAd("11"));
        assertTrue(settings.haveTplIds("11"));
        assertEquals(900, settings.getTplTimeoutOrDefault("11"));
        assertEquals(1500, settings.getTplTimeoutOrDefault("99"));
        assertTrue(settings.getPrivacyConsentState("11")); // any network
        assertFalse(settings.getPrivacyConsentState("12")); // Wi-Fi only, on mobile
        // With no active network at all, slot 11 is refused too.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(settings.getPrivacyConsentState("11"));
        // The removal is persisted: after a fresh load slot 11 is back to 5.
        settings.removeTplConfig("11");
        AdSlotManager.load();
        assertEquals(5, settings.getTplTValue("11", false));
        save("{}"); // no list: the slots stay
        assertEquals(1, AdSlotManager.get("12").consentState);
    }

    @Test
    public void forceLanguageSwitchesLocaleAndReloadsTexts() throws Exception {
        // An unknown code leaves the English texts; "ja" switches them and is saved under
        // force_language.
        save("{'app_common_config': {'force_language': 'xx'}}");
        assertEquals("Skip", SdkSettings.skipText);
        save("{'app_common_config': {'force_language': 'ja'}}");
        assertEquals("スキップ", SdkSettings.skipText);
        assertEquals("送信", SdkSettings.feedbackSubmitText);
        assertEquals("ご意見ありがとうございました\nこの広告はいかがでしたか？", SdkSettings.feedbackText);
        assertEquals("ja", app.getSharedPreferences("tt_sdk_settings", 0).getString("force_language", ""));
    }

    @Test
    public void changedDrawEngineUrlReinitialisesTemplatesAfterFiveSeconds() throws Exception {
        // getParentTplIds renders the stored templates as a JSON array of id and md5 objects, and
        // gives null for a parent with none.
        TemplateStore.save("parent", new TemplateInfo("t1", "m1"));
        assertEquals("[{\"id\":\"t1\",\"md5\":\"m1\"}]", settings.getParentTplIds("parent").toString());
        assertNull(settings.getParentTplIds("other"));

        save("{'dyn_draw_engine_url': 'https://engine.test/a'}"); // nothing stored before: no reinit
        save("{'dyn_draw_engine_url': 'https://engine.test/a'}"); // unchanged: no reinit
        // Six seconds pass on the main looper, yet the templates stay, because neither save
        // scheduled a reinit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(TemplateStore.getTemplateIds("parent") != null);
        // A changed url schedules the reinit five seconds later on the main looper, so after four
        // seconds the store is still full.
        save("{'dyn_draw_engine_url': 'https://engine.test/b'}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The short real-time sleep lets work on other threads run before the check.
        Thread.sleep(200);
        assertTrue(TemplateStore.getTemplateIds("parent") != null);
        // The fifth second releases the reinit; its clearing may finish after idleFor returns, so
        // the loop polls up to 100 × 20 ms = 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && TemplateStore.getTemplateIds("parent") != null; i++) {
            Thread.sleep(20);
        }
        assertNull(TemplateStore.getTemplateIds("parent"));
        // The new url stays in the settings after the reinit.
        assertEquals("https://engine.test/b", settings.getDynDrawEngineUrl());
    }

    @Test
    public void privacyRulesFollowTheLevelUnlessTheServerDecides() throws Exception {
        // level: fields allowed (mcc, imei), ad enabled, personalized ad, sec enabled
        String[] expected = {"false false false 0 false", "true true true 2 true", "true false true 2 true", "true false true 1 false"};
        // Without server privacy data each level from 0 to 3 gives a fixed row; level 0 refuses
        // every field and has personalized ad 0.
        for (int level = 0; level < 4; level++) {
            GlobalInfo.getInstance().setPrivacyLevel(level);
            assertEquals("level " + level, expected[level], settings.isPrivacyFieldAllowed("mcc") + " "
                    + settings.isPrivacyFieldAllowed("imei") + " " + settings.isPrivacyAdEnabled() + " "
                    + settings.getPrivacyPersonalizedAd() + " " + settings.isPrivacySecEnabled());
        }
        GlobalInfo.getInstance().setPrivacyLevel(1);
        // Server privacy data overrides the level; fields_allowed is itself a JSON list in a
        // string, here allowing only imei.
        save("{'privacy': {'ad_enable': 0, 'personalized_ad': 5, 'sec_enable': 1, 'fields_allowed': '[\"imei\"]'}}");
        assertEquals("false true false 5 true", settings.isPrivacyFieldAllowed("mcc") + " "
                + settings.isPrivacyFieldAllowed("imei") + " " + settings.isPrivacyAdEnabled() + " "
                + settings.getPrivacyPersonalizedAd() + " " + settings.isPrivacySecEnabled());
        // The server's rules persist across a reload.
        assertTrue(reloaded().isPrivacyFieldAllowed("imei"));
        // This payload leaves sec reported off, and its malformed list keeps the earlier list.
        save("{'dc': 'va', 'privacy': {'fields_allowed': 'not a list'}}");
        assertFalse(settings.isPrivacySecEnabled());
        assertFalse(settings.isPrivacyFieldAllowed("mcc")); // malformed list: the old one stays
        // An empty fields_allowed string allows mcc again.
        save("{'privacy': {'fields_allowed': ''}}");
        assertTrue(settings.isPrivacyFieldAllowed("mcc"));
    }

    @Test
    public void storedStatusAndStringAndLegacyCaches() throws Exception {
        // readStatus gives -2 both for a null context and for a store with no status written.
        assertEquals(-2, SettingsFetcher.readStatus(null));
        assertEquals(-2, SettingsFetcher.readStatus(app));
        // commit writes synchronously, so the reads right after it see the values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("", 2)
                .putString(SdkSettings.tcfStringKey, "CP-TCF").commit();
        assertEquals(2, SettingsFetcher.readStatus(app));
        assertEquals("CP-TCF", SettingsFetcher.getStoredString(app));
        // A null context gives an empty string, not null.
        assertEquals("", SettingsFetcher.getStoredString(null));

        save("{'ads_url': 'ads.test'}");
        // Clearing the legacy caches empties the settings preference file, so a reload loses
        // ads_url.
        SettingsFetcher.clearLegacyCaches();
        assertTrue(app.getSharedPreferences("tt_sdk_settings", 0).getAll().isEmpty());
        assertEquals("", reloaded().getAdsUrl());
    }
}
