/*
 * Holds the SDK's remote settings, which arrive as one server JSON object, and keeps each value in
 * an instance field backed by a preference store named "tt_sdk_settings". Writes and reads go
 * through ProcessPrefs when MultiProcessConfig.isEnabled() is true, and through a
 * SharedPreferences instance otherwise; every getter and writer checks that flag on each call.
 * saveData parses a payload into the fields, persists them with saveSettings, applies any forced
 * language and then sets loadedFlag. loadLocalData2 refills most fields from storage and, on its
 * first run in the main process, schedules a settings fetch. Getters lazily reread storage while
 * their field still holds its "unset" value, and per-slot getters read AdSlotConfig objects from
 * AdSlotManager.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bytedance.sdk.component.utils.LocaleUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.multiprocess.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.multiprocess.store.ProcessPrefs;
import com.bytedance.sdk.openadsdk.utils.TaskRunner;
import com.bytedance.sdk.openadsdk.utils.ToolUtils;

import common.component.base.sdk.tasks.NamedTask;
import common.component.base.sdk.template.dynamic.manager.TemplateManager;
import common.component.base.sdk.template.dynamic.manager.TemplateStore;
import common.component.base.sdk.template.dynamic.model.TemplateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two SettingsLoader overrides, saveData and loadLocalData2, are the entry points that fill
 * the fields; every other public method is a reader built on them or on AdSlotManager.
 */
public class SdkSettings implements SettingsLoader {
    /**
     * Used by identity, not content: getDigest compares with ==, so only this exact instance means
     * "digest not read yet", while a parsed empty object read from storage counts as loaded.
     */
    private static final JSONObject EMPTY_JSON = new JSONObject();
    /**
     * Fallback used whenever the stored "dyn_draw_engine_url" key is missing, both in the lazy
     * getter and in reinitTemplatesIfUrlChanged.
     */
    private static final String DEFAULT_DYN_DRAW_ENGINE_URL = ToolUtils.getDefaultDynDrawEngineUrl();
    public static String ttsLanguage = null;
    public static String tcfStringKey = "IABTCF_TCString";

    /**
     * These three strings are filled once by the static initializer and filled again by
     * applyForceLanguage after it changes the locale, so they follow the forced language.
     */
    public static String skipText;
    public static String feedbackSubmitText;
    public static String feedbackText;
    /**
     * Allow-list for forceLanguage: saveSettings persists a forced language only when it appears
     * here, and applyForceLanguage rereads storage when the current value is absent from it.
     */
    static ArrayList<String> supportedLanguages;

    static {
        // Runs when the class loads, so InternalContainer must already hold a context; any
        // Throwable is swallowed, and static fields not yet assigned at that point stay null.
        Context context;
        try {
            context = InternalContainer.getContext();
            skipText  = ResourceUtils.getString(context, "tt_txt_skip");
            feedbackSubmitText  = ResourceUtils.getString(context, "tt_feedback_submit_text");
            // The feedback text is two resource strings joined by a newline.
            feedbackText  = ResourceUtils.getString(context, "tt_feedback_thank_text") + "\n" + ResourceUtils.getString(context, "tt_feedback_experience_text");
            // "zh-Hant" is the only entry with a script suffix; applyForceLanguage turns it into
            // language "zh" with region "tw" instead of passing it through.
            supportedLanguages = new ArrayList<>(Arrays.asList("ja", "en", "ko", "zh", "th", "vi", "id", "ru", "ar", "fr",
                    "de", "it", "es", "hi","pt", "zh-Hant"));
        } catch (Throwable e) {
        }
    }

    /**
     * Integer.MAX_VALUE acts as the "not loaded yet" marker in the fields below. A
     * stored or server value equal to the marker is treated as missing, and the getter reads
     * storage again.
     */
    private JSONObject digest = EMPTY_JSON;
    /**
     * Server "data_time"; saveData stores 0 when the key is absent, and the lazy getter falls back
     * to 0 when nothing is stored.
     */
    private long dataTime = Integer.MAX_VALUE;
    /**
     * Interval in milliseconds: the server sends minutes and saveData multiplies by 60,000, so 30
     * becomes 1,800,000; values outside 0 to 86,400,000 (one day) are replaced by 600,000.
     */
    private long reqInterMin = Integer.MAX_VALUE;
    /**
     * Read as a boolean where only 1 means true; the storage default is 0.
     */
    private int ifBothOpen = Integer.MAX_VALUE;
    private int supportTnc = Integer.MAX_VALUE;
    /**
     * Milliseconds: saveData multiplies the "feq_policy.duration" seconds by 1000, so 15 becomes
     * 15,000; the storage default is 10,000.
     */
    private long duration = Integer.MAX_VALUE;
    /**
     * From "feq_policy.max"; the storage default is 50.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int vbtt = Integer.MAX_VALUE;
    /**
     * A negative stored or server value is kept here but getWebviewCacheCount returns 20 for it.
     */
    private int webviewCacheCount = Integer.MAX_VALUE;
    private String abTestVersion;
    private String abTestParam;
    /**
     * -99 is written when the server value cannot be read as an int or storage has none; the value
     * is pushed to GlobalInfo each time it changes.
     */
    private int coppa = Integer.MAX_VALUE;
    /**
     * The empty string marks "not read yet", so getPolicyUrl rereads storage for as long as the
     * URL stays empty.
     */
    private String policyUrlValue = "";
    /**
     * After parseGdprUser only -1, 0 or 1 can come from the server; -1 is also the storage
     * default.
     */
    private int isGdprUser = Integer.MAX_VALUE;
    /**
     * Also the default passed to every storage read of "consent_url", so an empty stored value is
     * the only way this becomes empty.
     */
    private String consentUrl = "https://static.example/privacy/gdpr_consent_en.html";
    /**
     * 0 serves both as the default and as the "not read" marker, so a real stored 0 makes
     * getIvrvDownward read storage on every call.
     */
    private int ivrvDownward = 0;
    /**
     * null until loaded; reinitTemplatesIfUrlChanged overwrites it from the payload before
     * comparing with the stored URL.
     */
    private String dynDrawEngineUrl = null;
    private String dc = null;
    /**
     * Set to true only at the end of saveData, unlike loaded, which loadLocalData2 sets; the two
     * flags track different events.
     */
    private boolean loadedFlag = false;

    // 强制修改国际化内容
    private String forceLanguage = "";
    // 卡模版需要的轮询时长
    private int fetchTplTimeoutCtrl = Integer.MAX_VALUE;
    /**
     * Default 100 when nothing is stored.
     */
    private int maxTplCnts = Integer.MAX_VALUE;
    // 广告开关
    private int privacyAdEnable = Integer.MAX_VALUE;
    /**
     * Still holding Integer.MAX_VALUE after a load means the server never sent "personalized_ad",
     * and getPrivacyPersonalizedAd derives a value from the privacy level instead.
     */
    private int privacyPersonalizedAd = Integer.MAX_VALUE;
    // sladar开关
    private int privacySladarEnable = Integer.MAX_VALUE;
    private int privacyAppLogEnable = Integer.MAX_VALUE;
    /**
     * Only consulted after the dc and privacy-level checks in isPrivacySecEnabled, so an explicit
     * 1 here does not win over dc "VA".
     */
    private int privacySecEnable = Integer.MAX_VALUE;
    /**
     * Any value other than 0, the unset marker included, reads as unlocked in
     * isPrivacyDebugUnlocked.
     */
    private int privacyDebugUnlock = Integer.MAX_VALUE;
    /**
     * Synchronized because saveData and loadLocalData2 clear and refill this set while other
     * threads may call isPrivacyFieldAllowed. saveSettings holds the set's lock while it iterates.
     */
    private final Set<String> privacyFieldsAllowed = Collections.synchronizedSet(new HashSet<String>());

    /**
     * volatile so isLoaded, which takes no lock, sees the value set inside the synchronized
     * loadLocalData2.
     */
    private volatile boolean loaded = false;
    /**
     * Only 1 reads as true; the storage default is 1, so a fresh install reads video from cache.
     */
    private int readVideoFromCache = Integer.MAX_VALUE;
    /**
     * 2.1474836E09F is the float closest to Integer.MAX_VALUE; isGlobalRateOne compares against
     * this exact literal to tell "not read yet".
     */
    private float globalRate = 2.1474836E09F;
    /**
     * Integer.MAX_VALUE is both the marker and every default used for this key, so while it is
     * unset the getter reads storage on each call and returns Integer.MAX_VALUE to callers.
     */
    private int disableRotateBannerOnDislike = Integer.MAX_VALUE;
    /**
     * Filled from the server key "lp_new_style"; getLandingpageNewStyle reports true only for 1.
     */
    private int landingpageNewStyle = Integer.MAX_VALUE;
    // sdk白屏监控的比例
    private int blankDetectRate = 30;
    /**
     * null until a JSON object is parsed from the payload or from storage; saveSettings writes it
     * only when non-null.
     */
    private JSONObject videoCacheConfig = null;

    /**
     * Opened during construction, so InternalContainer.getContext() must already return a context;
     * loadLocalData2 opens it again in its single-process branch.
     */
    private SharedPreferences prefs = InternalContainer.getContext().getSharedPreferences("tt_sdk_settings", Context.MODE_MULTI_PROCESS);

    /**
     * Does nothing when the key is absent, so an earlier value survives; any value outside -1, 0
     * and 1 becomes -1, e.g. 2 becomes -1, and a non-numeric value also yields -1 through optInt's
     * default.
     */
    private void parseGdprUser(JSONObject object) {
        if (!object.has("is_gdpr_user")) return;
        this.isGdprUser = object.optInt("is_gdpr_user", -1);
        if (this.isGdprUser != -1 && this.isGdprUser != 1 && this.isGdprUser != 0) {
            this.isGdprUser = -1;
        }
    }

    /**
     * Called when a payload carries no "abtest" object: both fields drop to null and the stored
     * keys are deleted, and since saveSettings skips null A/B values, the keys stay absent
     * afterwards.
     */
    private void clearAbTestCache() {
        this.abTestParam = null;
        this.abTestVersion = null;
        if (MultiProcessConfig.isEnabled()) {
            ProcessPrefs.remove("tt_sdk_settings", "ab_test_version");
            ProcessPrefs.remove("tt_sdk_settings", "ab_test_param");
        } else {
            prefs.edit().remove("ab_test_version").remove("ab_test_param").apply();
        }
    }

    /**
     * Writes every cached field, including unset markers such as Integer.MAX_VALUE, which the
     * getters read back as "unset". Multi-process mode writes key by key through ProcessPrefs,
     * while single-process mode batches all keys in one editor and blocks on commit, hence the
     * worker-thread annotation. A few keys are written only when non-empty, so their earlier
     * stored values stay.
     */
    @SuppressLint("ApplySharedPref")
    @WorkerThread
    private void saveSettings() {
        if (MultiProcessConfig.isEnabled()) {
            ProcessPrefs.putLong("tt_sdk_settings", "data_time", dataTime);
            ProcessPrefs.putLong("tt_sdk_settings", "req_inter_min", reqInterMin);
            // A null digest is stored as "".
            if (digest != null) {
                ProcessPrefs.putString("tt_sdk_settings", "digest", digest.toString());
            } else {
                ProcessPrefs.putString("tt_sdk_settings", "digest", "");
            }
            ProcessPrefs.putLong("tt_sdk_settings", "duration", duration);
            ProcessPrefs.putInt("tt_sdk_settings", "max", maxCount);
            ProcessPrefs.putInt("tt_sdk_settings", "vbtt", vbtt);
            ProcessPrefs.putInt("tt_sdk_settings", "if_both_open", ifBothOpen);
            ProcessPrefs.putInt("tt_sdk_settings", "support_tnc", supportTnc);
            ProcessPrefs.putString("tt_sdk_settings", "insert_js_config", insertJsConfig);
            ProcessPrefs.putString("tt_sdk_settings", "pyload_h5", this.pyloadH5);
            ProcessPrefs.putString("tt_sdk_settings", "playableLoadH5Url", playableLoadH5Url);
            ProcessPrefs.putInt("tt_sdk_settings", "max_tpl_cnts", maxTplCnts);
            //卡模版超时轮询时长
            ProcessPrefs.putInt("tt_sdk_settings", "fetch_tpl_timeout_ctrl", fetchTplTimeoutCtrl);
            ProcessPrefs.putInt("tt_sdk_settings", "disable_rotate_banner_on_dislike", disableRotateBannerOnDislike);

            ProcessPrefs.putString("tt_sdk_settings", "ads_url", adsUrl);
            ProcessPrefs.putString("tt_sdk_settings", "app_log_url", appLogUrl);
            ProcessPrefs.putString("tt_sdk_settings", "apm_url", apmUrl);
            ProcessPrefs.putInt("tt_sdk_settings", "coppa", coppa);
            ProcessPrefs.putString("tt_sdk_settings", "policy_url", policyUrlValue);
            ProcessPrefs.putString("tt_sdk_settings", "consent_url", consentUrl);
            ProcessPrefs.putInt("tt_sdk_settings", "ivrv_downward", ivrvDownward);
            ProcessPrefs.putString("tt_sdk_settings", "dyn_draw_engine_url", dynDrawEngineUrl);
            ProcessPrefs.putString("tt_sdk_settings", "dc", dc);
            ProcessPrefs.putInt("tt_sdk_settings", "isGdprUser", isGdprUser);
            ProcessPrefs.putInt("tt_sdk_settings", "landingpage_new_style", landingpageNewStyle);
            // A language outside supportedLanguages is not written, so the previously stored
            // forced language remains in storage.
            if (!TextUtils.isEmpty(forceLanguage) && supportedLanguages.contains(forceLanguage)) {
                ProcessPrefs.putString("tt_sdk_settings", "force_language", forceLanguage);
            }
            if (abTestVersion != null) {
                ProcessPrefs.putString("tt_sdk_settings", "ab_test_version", abTestVersion);
            }
            if (abTestParam != null) {
                ProcessPrefs.putString("tt_sdk_settings", "ab_test_param", abTestParam);
            }

            // templateIds and tplInfos are assigned only by loadLocalData2, so this branch writes
            // back what was loaded, and only when it is non-empty.
            if (!TextUtils.isEmpty(templateIds)) {
                ProcessPrefs.putString("tt_sdk_settings", "template_ids", templateIds);
            }
            if (!TextUtils.isEmpty(tplInfos)) {
                ProcessPrefs.putString("tt_sdk_settings", "tpl_infos", tplInfos);
            }
            ProcessPrefs.putInt("tt_sdk_settings", "privacy_ad_enable", privacyAdEnable);
            ProcessPrefs.putInt("tt_sdk_settings", "privacy_personalized_ad", privacyPersonalizedAd);
            ProcessPrefs.putInt("tt_sdk_settings", "privacy_sladar_enable", privacySladarEnable);
            ProcessPrefs.putInt("tt_sdk_settings", "privacy_app_log_enable", privacyAppLogEnable);
            ProcessPrefs.putInt("tt_sdk_settings", "privacy_sec_enable", privacySecEnable);
            ProcessPrefs.putInt("tt_sdk_settings", "privacy_debug_unlock", privacyDebugUnlock);
            // An empty set is stored as "", which loadLocalData2 and the other readers skip as
            // empty.
            if (privacyFieldsAllowed.size() > 0) {
                JSONArray privacy = new JSONArray();
                synchronized (privacyFieldsAllowed) {
                    for (String fieldName : privacyFieldsAllowed) {
                        privacy.put(fieldName);
                    }
                }
                ProcessPrefs.putString("tt_sdk_settings", "privacy_fields_allowed", privacy.toString());
            } else {
                ProcessPrefs.putString("tt_sdk_settings", "privacy_fields_allowed", "");
            }
            ProcessPrefs.putInt("tt_sdk_settings", "read_video_from_cache", readVideoFromCache);
            ProcessPrefs.putFloat("tt_sdk_settings", "global_rate", globalRate);
            ProcessPrefs.putInt("tt_sdk_settings", "webview_cache_count", webviewCacheCount);
            ProcessPrefs.putInt("tt_sdk_settings", "blank_detect_rate", blankDetectRate);
            // A null config leaves any earlier stored config in place.
            if (videoCacheConfig != null) {
                ProcessPrefs.putString("tt_sdk_settings", "video_cache_config", videoCacheConfig.toString());
            }
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("data_time", dataTime);
            editor.putLong("req_inter_min", reqInterMin);
            // Removing the key makes getDigest later read "" and return null, matching the ""
            // written in the multi-process branch.
            if (digest != null) {
                editor.putString("digest", digest.toString());
            } else {
                editor.remove("digest");
            }
            editor.putLong("duration", duration);
            editor.putInt("max", maxCount);
            editor.putString("pyload_h5", pyloadH5);
            editor.putString("insert_js_config", insertJsConfig);
            editor.putString("playableLoadH5Url", playableLoadH5Url);
            editor.putInt("if_both_open", ifBothOpen);
            editor.putInt("support_tnc", supportTnc);
            editor.putInt("max_tpl_cnts", maxTplCnts);
            editor.putInt("fetch_tpl_timeout_ctrl", this.fetchTplTimeoutCtrl);
            editor.putInt("disable_rotate_banner_on_dislike", this.disableRotateBannerOnDislike);
            editor.putString("ads_url", this.adsUrl);
            editor.putString("app_log_url", this.appLogUrl);
            editor.putString("apm_url", this.apmUrl);
            editor.putInt("coppa", this.coppa);
            editor.putString("policy_url", this.policyUrlValue);
            editor.putString("consent_url", this.consentUrl);
            editor.putInt("ivrv_downward", this.ivrvDownward);
            editor.putString("dyn_draw_engine_url", this.dynDrawEngineUrl);
            editor.putString("dc", this.dc);
            editor.putInt("isGdprUser", this.isGdprUser);
            editor.putInt("landingpage_new_style", this.landingpageNewStyle);
            if (!TextUtils.isEmpty(forceLanguage) && supportedLanguages.contains(forceLanguage)) {
                editor.putString("force_language", forceLanguage);
            }

            if (this.abTestVersion != null) {
                editor.putString("ab_test_version", this.abTestVersion);
            }
            if (this.abTestParam != null) {
                editor.putString("ab_test_param", this.abTestParam);
            }
            editor.putInt("vbtt", vbtt);

            if (!TextUtils.isEmpty(templateIds)) {
                editor.putString("template_ids", templateIds);
            }
            if (!TextUtils.isEmpty(tplInfos)) {
                editor.putString("tpl_infos", tplInfos);
            }
            editor.putInt("privacy_ad_enable", this.privacyAdEnable);
            editor.putInt("privacy_personalized_ad", this.privacyPersonalizedAd);
            editor.putInt("privacy_sladar_enable", this.privacySladarEnable);
            editor.putInt("privacy_app_log_enable", this.privacyAppLogEnable);
            editor.putInt("privacy_sec_enable", this.privacySecEnable);
            editor.putInt("privacy_debug_unlock", this.privacyDebugUnlock);
            if (privacyFieldsAllowed.size() > 0) {
                JSONArray privacy = new JSONArray();
                synchronized (privacyFieldsAllowed) {
                    for (String fieldName : privacyFieldsAllowed) {
                        privacy.put(fieldName);
                    }
                }
                editor.putString("privacy_fields_allowed", privacy.toString());
            } else {
                // Mirrors the "" written in the multi-process branch: a missing key and an empty
                // string are both skipped on load.
                editor.remove("privacy_fields_allowed");
            }

            editor.putInt("read_video_from_cache", readVideoFromCache);
            editor.putFloat("global_rate", globalRate);
            editor.putInt("webview_cache_count", webviewCacheCount);
            editor.putInt("blank_detect_rate", blankDetectRate);
            if (videoCacheConfig != null) {
                editor.putString("video_cache_config", videoCacheConfig.toString());
            }
            // commit blocks until the values are written, unlike the apply used in
            // clearAbTestCache and setLastReqTime.
            editor.commit();
        }
    }

    /**
     * Shared static task that resets templates in this order: drop loaded templates, mark the
     * manager not ready, clear the template store, then start init again.
     */
    private static final NamedTask templateReInitTask =
            new NamedTask("TemplateReInitTask") {
                @Override
                public void run() {
                    TemplateManager.getInstance().clearTemplates();
                    TemplateManager.getInstance().setReady(false);
                    TemplateStore.clear();
                    TemplateManager.getInstance().init();
                }
            };

    /**
     * Must run before saveSettings, because the "old" URL is read from storage, not from the
     * field. It returns early when the key is absent, leaving the field alone; otherwise it
     * assigns the field first and reloads templates only when old and new are both non-empty and
     * differ. Example: stored "A", payload "B" gives a reload; payload "" gives none.
     */
    private void reinitTemplatesIfUrlChanged(JSONObject data) {
        if (data == null) return;
        if (!data.has("dyn_draw_engine_url")) return;
        String oldDynDrawEngineUrl;
        if (MultiProcessConfig.isEnabled()) {
            oldDynDrawEngineUrl = ProcessPrefs.getString("tt_sdk_settings", "dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
        } else {
            oldDynDrawEngineUrl = prefs.getString("dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
        }
        dynDrawEngineUrl = data.optString("dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
        Logger.verbose("TemplateManager", "settinng---TTDynamic.init().....oldDynDrawEngineUrl=" + oldDynDrawEngineUrl);
        Logger.verbose("TemplateManager", "settinng---TTDynamic.init().....newmDynDrawEngineUrl=" + dynDrawEngineUrl);
        if (TextUtils.isEmpty(oldDynDrawEngineUrl) || TextUtils.isEmpty(dynDrawEngineUrl) || dynDrawEngineUrl.equals(oldDynDrawEngineUrl)) {
            return;
        }
        // 重新去加载模版
        Logger.debug("TemplateManager", "Reinitialize the template TTDynamic.init().....");
        // The reload is posted to the shared handler with a 5,000 ms delay and then handed to
        // TaskRunner, so it runs neither inline in saveData nor on the handler's thread.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskRunner.run(templateReInitTask);
            }
        }, 5 * 1000);
    }

    /**
     * A null slot id returns 0 without a lookup.
     */
    public int getTplSValue(String slotId) {
        if (slotId == null) return 0;
        AdSlotConfig slot = InternalContainer.getSdkSettings().getAdSlotConfig(slotId);
        return slot.tplSValue;
    }

    /**
     * With nothing stored the default 1 is cached, so the result is true.
     */
    public boolean isReadVideoFromCache() {
        if (readVideoFromCache == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                readVideoFromCache = ProcessPrefs.getInt("tt_sdk_settings", "read_video_from_cache", 1);
            } else {
                readVideoFromCache = prefs.getInt("read_video_from_cache", 1);
            }
        }
        return readVideoFromCache == 1;
    }

    /**
     * An empty value is read again on every call; the multi-process default is null, the
     * single-process default "".
     */
    public String getDc() {
        if (TextUtils.isEmpty(dc)) {
            if (MultiProcessConfig.isEnabled()) {
                dc = ProcessPrefs.getString("tt_sdk_settings", "dc", null);
            } else {
                dc = prefs.getString("dc", "");
            }
        }
        return dc;
    }

    /**
     * Reads storage only while the field is null or empty, falling back to
     * DEFAULT_DYN_DRAW_ENGINE_URL.
     */
    public String getDynDrawEngineUrl() {
        if (TextUtils.isEmpty(dynDrawEngineUrl)) {
            if (MultiProcessConfig.isEnabled()) {
                dynDrawEngineUrl = ProcessPrefs.getString("tt_sdk_settings", "dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
            } else {
                dynDrawEngineUrl = prefs.getString("dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
            }
        }
        return dynDrawEngineUrl;
    }

    /**
     * Because 0 is also the marker, a stored 0 is reread on every call.
     */
    public int getIvrvDownward() {
        if (ivrvDownward == 0) {
            if (MultiProcessConfig.isEnabled()) {
                ivrvDownward = ProcessPrefs.getInt("tt_sdk_settings", "ivrv_downward", 0);
            } else {
                ivrvDownward = prefs.getInt("ivrv_downward", 0);
            }
        }
        return ivrvDownward;
    }

    /**
     * Returns -1 when nothing is stored.
     */
    public int getIsGdprUser() {
        if (isGdprUser == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                isGdprUser = ProcessPrefs.getInt("tt_sdk_settings", "isGdprUser", -1);
            } else {
                isGdprUser = prefs.getInt("isGdprUser", -1);
            }

        }
        return isGdprUser;
    }

    /**
     * Every per-slot accessor below goes through this lookup; most read a field of the result
     * directly, while isFullScreenVideoAd and haveTplIds also check for null and catch exceptions,
     * returning false.
     */
    public AdSlotConfig getAdSlotConfig(String id) {
        return AdSlotManager.get(id);
    }

    /**
     * The int id is turned into its decimal string, so 123 looks up "123".
     */
    public int getTplYValue(int adId) {
        return getAdSlotConfig(String.valueOf(adId)).tplYValue;
    }

    public int getTplMaxCount(int slotId) {
        return getAdSlotConfig(String.valueOf(slotId)).tplMaxCount;
    }

    public int getTplIntSetting(int adId) {
        return getAdSlotConfig(String.valueOf(adId)).tplIntSetting;
    }

    /**
     * A null slot id gives false, unlike isTplAllowed, which gives true.
     */
    public boolean isTplNFlag(String slotId) {
        if (slotId == null) return false;
        AdSlotConfig slot = InternalContainer.getSdkSettings().getAdSlotConfig(slotId);
        return slot.tplNFlag == 1;
    }

    /**
     * Exact float comparison: a stored or server rate of 0.5 gives false, and an absent rate
     * defaults to 1.0 and gives true.
     */
    public boolean isGlobalRateOne() {
        if (globalRate == 2.1474836E09F) {
            if (MultiProcessConfig.isEnabled()) {
                globalRate = ProcessPrefs.getFloat("tt_sdk_settings", "global_rate", 1.0f);
            } else {
                globalRate = prefs.getFloat("global_rate", 1.0f);
            }
        }
        return globalRate == 1.0f;
    }

    /**
     * Reads storage only while the field is empty.
     */
    public String getConsentUrl() {
        if (TextUtils.isEmpty(consentUrl)) {
            if (MultiProcessConfig.isEnabled()) {
                consentUrl = ProcessPrefs.getString("tt_sdk_settings", "consent_url", "https://static.example/privacy/gdpr_consent_en.html");
            } else {
                consentUrl = prefs.getString("consent_url", "https://static.example/privacy/gdpr_consent_en.html");
            }
        }
        return consentUrl;
    }

    public boolean isTplTEnabled(int slotId) {
        return getAdSlotConfig(String.valueOf(slotId)).tplTFlag;
    }

    /**
     * String.valueOf on a null id produces "null", which is looked up like any other key; adType 8
     * is the only value that returns true, and lookup failures are logged and give false.
     */
    public boolean isFullScreenVideoAd(String slotId) {
        try {
            AdSlotConfig slotConfig = InternalContainer.getSdkSettings().getAdSlotConfig(String.valueOf(slotId));
            if (slotConfig != null && slotConfig.adType == 8) {
                return true;
            }
        } catch (Exception ex) {
            Log.e("SdkSettings", "isFullScreenVideoAd: ", ex);
        }
        return false;
    }

    /**
     * State 1 requires a Wi-Fi connection, state 2 accepts any network whose type is not 0, and
     * every other state returns false.
     */
    public boolean getPrivacyConsentState(String key) {
        AdSlotConfig slot = InternalContainer.getSdkSettings().getAdSlotConfig(String.valueOf(key));
        int state = slot.consentState;
        switch (state) {
            case 1:
                return NetworkUtils.isWifiConnected(InternalContainer.getContext());
            case 2:
                return NetworkUtils.getNetworkType(InternalContainer.getContext()) != 0;
        }
        return false;
    }

    /**
     * Defaults to 50 when nothing is stored.
     */
    public int getMaxCount() {
        if (maxCount == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                maxCount = ProcessPrefs.getInt("tt_sdk_settings", "max", 50);
            } else {
                maxCount = prefs.getInt("max", 50);
            }
        }
        return maxCount;
    }


    /**
     * A null slot id counts as allowed; otherwise only tplAllowed == 1 allows.
     */
    public boolean isTplAllowed(String slotId) {
        if (slotId == null) return true;
        AdSlotConfig slot = InternalContainer.getSdkSettings().getAdSlotConfig(slotId);
        return slot.tplAllowed == 1;
    }

    public int getTplAValue(int slotId) {
        return getAdSlotConfig(String.valueOf(slotId)).tplAValue;
    }

    /**
     * The storage default 1 makes this true when nothing is stored.
     */
    public boolean isSupportTnc() {
        if (supportTnc == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                supportTnc = ProcessPrefs.getInt("tt_sdk_settings", "support_tnc", 1);
            } else {
                supportTnc = prefs.getInt("support_tnc", 1);
            }
        }
        return supportTnc == 1;
    }

    /**
     * In single-process mode the default "" is cached, so storage is read once; in multi-process
     * mode the default null keeps the field null and storage is read again on each call while the
     * key is absent.
     */
    public String getAbTestVersion() {
        if (abTestVersion == null) {
            if (MultiProcessConfig.isEnabled()) {
                abTestVersion = ProcessPrefs.getString("tt_sdk_settings", "ab_test_version", null);
            } else {
                abTestVersion = prefs.getString("ab_test_version", "");
            }
        }
        return abTestVersion;
    }

    /**
     * Same null-versus-"" caching as getAbTestVersion.
     */
    public String getAbTestParam() {
        if (abTestParam == null) {
            if (MultiProcessConfig.isEnabled()) {
                abTestParam = ProcessPrefs.getString("tt_sdk_settings", "ab_test_param", null);
            } else {
                abTestParam = prefs.getString("ab_test_param", "");
            }
        }
        return abTestParam;
    }

    /**
     * True only when a config exists for the id and its tplIds is non-null; exceptions are logged
     * and give false.
     */
    public boolean haveTplIds(String slotId) {
        try {
            AdSlotConfig slotConfig = InternalContainer.getSdkSettings().getAdSlotConfig(String.valueOf(slotId));
            if (slotConfig != null && slotConfig.tplIds != null) {
                return true;
            }
        } catch (Exception ex) {
            Log.e("SdkSettings", "haveTplIds: ", ex);
        }
        return false;
    }

    /**
     * Persisted only when non-empty; filled only by loadLocalData2.
     */
    private String templateIds;

    public int getTplHValue(String slotID) {
        return getAdSlotConfig(String.valueOf(slotID)).tplHValue;
    }

    private String tplInfos;

    public int getTplJValue(String slotId) {
        return getAdSlotConfig(slotId).tplJValue;
    }

    /**
     * Parses storage only while digest is still the EMPTY_JSON instance. An empty stored string
     * sets it to null, and null stays null without another read. A parse error leaves EMPTY_JSON
     * in place, so the next call tries again.
     */
    public JSONObject getDigest() {
        if (digest == EMPTY_JSON) {
            String digStr = "";
            if (MultiProcessConfig.isEnabled()) {
                digStr = ProcessPrefs.getString("tt_sdk_settings", "digest", "");
            } else {
                digStr = prefs.getString("digest", "");
            }
            if (!TextUtils.isEmpty(digStr)) {
                try {
                    digest = new JSONObject(digStr);
                } catch (JSONException e) {
                    Logger.error("SdkSettings", "", e);
                }
            } else {
                digest = null;
            }
        }
        return digest;
    }

    /**
     * Milliseconds, defaulting to 10,000 when nothing is stored.
     */
    public long getDuration() {
        if (duration == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                duration = ProcessPrefs.getLong("tt_sdk_settings", "duration", 10 * 1000);
            } else {
                duration = prefs.getLong("duration", 10 * 1000);
            }

        }
        return duration;
    }

    /**
     * Defaults to 0 when nothing is stored; loadLocalData2 does not refill it, so it is read here.
     */
    public long getDataTime() {
        if (dataTime == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                dataTime = ProcessPrefs.getLong("tt_sdk_settings", "data_time", 0);
            } else {
                dataTime = prefs.getLong("data_time", 0);
            }
        }
        return dataTime;
    }

    /**
     * A stored or server value of 0 or below is replaced by 3000 and cached, e.g. -5 becomes 3000.
     */
    public int getFetchTplTimeoutCtrl() {
        if (fetchTplTimeoutCtrl == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                fetchTplTimeoutCtrl = ProcessPrefs.getInt("tt_sdk_settings", "fetch_tpl_timeout_ctrl", 3000);
            } else {
                fetchTplTimeoutCtrl = prefs.getInt("fetch_tpl_timeout_ctrl", 3000);
            }
        }
        if (fetchTplTimeoutCtrl <= 0) {
            fetchTplTimeoutCtrl = 3000;
        }
        return fetchTplTimeoutCtrl;
    }

    public int getTplJIntValue(int slotId) {
        return getAdSlotConfig(String.valueOf(slotId)).tplJIntValue;
    }

    /**
     * The storage default 0 gives false.
     */
    public boolean isIfBothOpen() {
        if (ifBothOpen == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                ifBothOpen = ProcessPrefs.getInt("tt_sdk_settings", "if_both_open", 0);
            } else {
                ifBothOpen = prefs.getInt("if_both_open", 0);
            }
        }
        return ifBothOpen == 1;
    }

    /**
     * Returns the same field as getTplMaxCount but takes the id as a String.
     */
    public int getTplKeyCount(String slotId) {
        AdSlotConfig slot = InternalContainer.getSdkSettings().getAdSlotConfig(String.valueOf(slotId));
        return slot.tplMaxCount;
    }

    /**
     * A null id returns 1500; otherwise the slot's tplTimeout is returned unchanged.
     */
    public int getTplTimeoutOrDefault(String slotId) {
        if (slotId == null) return 1500;

        AdSlotConfig adSlotConfig = InternalContainer.getSdkSettings().getAdSlotConfig(slotId);
        return adSlotConfig.tplTimeout;
    }

    public boolean isTplXFlag(int slotId) {
        return getAdSlotConfig(String.valueOf(slotId)).tplXFlag == 1;
    }

    public boolean isTplUZero(String slotId) {
        return getAdSlotConfig(String.valueOf(slotId)).tplU == 0;
    }

    /**
     * Defaults to 100 when nothing is stored.
     */
    public int getMaxTplCnts() {
        if (maxTplCnts == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                maxTplCnts = ProcessPrefs.getInt("tt_sdk_settings", "max_tpl_cnts", 100);
            } else {
                maxTplCnts = prefs.getInt("max_tpl_cnts", 100);
            }
        }
        return maxTplCnts;
    }

    public int getTplIntValue(String slotId) {
        return getAdSlotConfig(slotId).tplIntValue;
    }

    public int getTplSetting(int slotId) {
        AdSlotConfig adSlotConfig = getAdSlotConfig(String.valueOf(slotId));
        return adSlotConfig.tplSetting;
    }

    /**
     * Defaults to 5 when nothing is stored.
     */
    public int getVbtt() {
        if (vbtt == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                vbtt = ProcessPrefs.getInt("tt_sdk_settings", "vbtt", 5);
            } else {
                vbtt = prefs.getInt("vbtt", 5);
            }
        }
        return vbtt;
    }

    /**
     * The server sends this under "pure_pyload_h5" but it is stored as "playableLoadH5Url"; it
     * stays null when neither exists.
     */
    public String getPlayableLoadH5Url() {
        if (TextUtils.isEmpty(playableLoadH5Url)) {
            if (MultiProcessConfig.isEnabled()) {
                playableLoadH5Url = ProcessPrefs.getString("tt_sdk_settings", "playableLoadH5Url", null);
            } else {
                playableLoadH5Url = prefs.getString("playableLoadH5Url", null);
            }
        }
        return playableLoadH5Url;
    }

    /**
     * A negative value is kept in the field, so this check runs on every call and returns 20; a
     * stored -3 gives 20.
     */
    public int getWebviewCacheCount() {
        if (webviewCacheCount == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                webviewCacheCount = ProcessPrefs.getInt("tt_sdk_settings", "webview_cache_count", 20);
            } else {
                webviewCacheCount = prefs.getInt("webview_cache_count", 20);
            }
        }
        if (webviewCacheCount < 0) {
            return 20;
        }
        return webviewCacheCount;
    }

    /**
     * Can return Integer.MAX_VALUE, meaning the value was never set; in that case storage is read
     * again on every call.
     */
    public int getDisableRotateBannerOnDislike() {
        if (disableRotateBannerOnDislike == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                disableRotateBannerOnDislike = ProcessPrefs.getInt("tt_sdk_settings", "disable_rotate_banner_on_dislike", Integer.MAX_VALUE);
            } else {
                disableRotateBannerOnDislike = prefs.getInt("disable_rotate_banner_on_dislike", Integer.MAX_VALUE);
            }
        }
        return disableRotateBannerOnDislike;
    }

    /**
     * Slot id 0 counts as enabled without a lookup.
     */
    public boolean isTplEnabled(int slotId) {
        if (slotId == 0) return true;
        AdSlotConfig adSlotConfig = InternalContainer.getSdkSettings().getAdSlotConfig(String.valueOf(slotId));
        return adSlotConfig.tplEnabled == 1;
    }

    /**
     * The storage default -1 gives false; only 1 gives true.
     */
    public boolean getLandingpageNewStyle() {
        if (landingpageNewStyle == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                landingpageNewStyle = ProcessPrefs.getInt("tt_sdk_settings", "landingpage_new_style", -1);
            } else {
                landingpageNewStyle = prefs.getInt("landingpage_new_style", -1);
            }
        }
        return landingpageNewStyle == 1;
    }

    /**
     * No lazy read: the value is 30 until saveData or loadLocalData2 sets it.
     */
    public int getBlankDetectRate() {
        return blankDetectRate;
    }

    /**
     * Both a null id and a slot value of -1 fall back to defaultMaxCount: 20 for native draw, 5
     * otherwise.
     */
    public int getTplTValue(String slotId, boolean isNativeDraw) {
        if (slotId == null) {
            return defaultMaxCount(isNativeDraw);
        }

        AdSlotConfig adSlotConfig = InternalContainer.getSdkSettings().getAdSlotConfig(slotId);

        if (adSlotConfig.tplTValue == -1) {
            return defaultMaxCount(isNativeDraw);
        }
        return adSlotConfig.tplTValue;
    }

    /**
     * Builds an array of {id, md5} objects for the template ids stored under the given key,
     * skipping ids with no template, so ids {a, b} where b is missing give one entry. It returns
     * null when there are no ids or an exception occurs, and can return an empty array when every
     * template is missing.
     */
    public JSONArray getParentTplIds(String id) {
        try {
            Set<String> ids = TemplateStore.getTemplateIds(id);
            if (ids == null || ids.size() == 0) return null;
            JSONArray parentTemplates = new JSONArray();
            for (String templateId : ids) {
                TemplateInfo item = TemplateStore.getTemplate(templateId);
                if (item == null) continue;
                JSONObject templateInfo = new JSONObject();
                templateInfo.put("id", item.getId());
                templateInfo.put("md5", item.getMd5());
                parentTemplates.put(templateInfo);
            }
            return parentTemplates;
        } catch (Exception e) {
            Log.e("SdkSettings", "getParentTplIds: ", e);
        }
        return null;
    }

    public int getTplZValue(String slotId) {
        return getAdSlotConfig(slotId).tplZValue;
    }

    /**
     * Parses storage only while the field is null and the stored string is non-empty; a parse
     * failure is logged, the field stays null, and the next call tries again.
     */
    public JSONObject getVideoCacheConfig() {
        if (videoCacheConfig == null) {
            try {
                String configStr = null;
                if (MultiProcessConfig.isEnabled()) {
                    configStr = ProcessPrefs.getString("tt_sdk_settings", "video_cache_config", "");
                } else {
                    configStr = prefs.getString("video_cache_config", "");
                }
                if (!TextUtils.isEmpty(configStr)) {
                    videoCacheConfig = new JSONObject(configStr);
                }
            } catch (Throwable throwable) {
                Log.w("SdkSettings", throwable.getMessage());
            }
        }
        return videoCacheConfig;
    }

    /**
     * Reads storage only while the field is empty.
     */
    public String getApmUrl() {
        if (TextUtils.isEmpty(apmUrl)) {
            if (MultiProcessConfig.isEnabled()) {
                apmUrl = ProcessPrefs.getString("tt_sdk_settings", "apm_url", "");
            } else {
                apmUrl = prefs.getString("apm_url", "");
            }
        }
        return apmUrl;
    }

    /**
     * Forwards the key to AdSlotManager without touching any field of this class.
     */
    public void removeTplConfig(String keys) {
        AdSlotManager.remove(keys);
    }

    /**
     * Clamped only on this storage read; the default 600,000 ms is ten minutes, and a stored
     * 100,000,000 exceeds one day, so it becomes 600,000.
     */
    public long getReqInterMin() {
        if (reqInterMin == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                reqInterMin = ProcessPrefs.getLong("tt_sdk_settings", "req_inter_min", 10 * 60 * 1000);
            } else {
                reqInterMin = prefs.getLong("req_inter_min", 10 * 60 * 1000);
            }
            if (reqInterMin < 0 || reqInterMin > 1000 * 60 * 60 * 24) {
                reqInterMin = 10 * 60 * 1000;

            }
        }
        return reqInterMin;
    }

    /**
     * Not cached in a field: every call reads storage.
     */
    public long getLastReqTime() {
        if (MultiProcessConfig.isEnabled()) {
            return ProcessPrefs.getLong("tt_sdk_settings", "last_req_time", 0);
        }
        return prefs.getLong("last_req_time", 0);
    }

    /**
     * Writes straight to storage; in single-process mode apply writes asynchronously, unlike
     * saveSettings' commit.
     */
    public void setLastReqTime(long time) {
        if (MultiProcessConfig.isEnabled()) {
            ProcessPrefs.putLong("tt_sdk_settings", "last_req_time", time);
        } else {
            prefs.edit().putLong("last_req_time", time).apply();
        }
    }

    private String adsUrl;

    /**
     * Reads storage only while the field is empty; the server key is "ads_url".
     */
    public String getAdsUrl() {
        if (TextUtils.isEmpty(adsUrl)) {
            if (MultiProcessConfig.isEnabled()) {
                adsUrl = ProcessPrefs.getString("tt_sdk_settings", "ads_url", "");
            } else {
                adsUrl = prefs.getString("ads_url", "");
            }
        }
        return adsUrl;
    }

    private String appLogUrl;

    /**
     * Reads storage only while the field is empty.
     */
    public String getAppLogUrl() {
        if (TextUtils.isEmpty(appLogUrl)) {
            if (MultiProcessConfig.isEnabled()) {
                appLogUrl = ProcessPrefs.getString("tt_sdk_settings", "app_log_url", "");
            } else {
                appLogUrl = prefs.getString("app_log_url", "");
            }
        }
        return appLogUrl;
    }

    private String apmUrl;


    public boolean isTplFlagOn(String slotId) {
        AdSlotConfig slot = getAdSlotConfig(String.valueOf(slotId));
        return slot.tplFlag == 1;
    }

    /**
     * An explicit 1 or 0 from the server decides; any other value, the unset marker included,
     * falls back to the privacy level, where 1, 2 or 3 give true. For example, unset with level 2
     * gives true, and level 0 gives false.
     */
    public boolean isPrivacyAdEnabled() {
        if (privacyAdEnable == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                privacyAdEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_ad_enable", Integer.MAX_VALUE);
            } else {
                privacyAdEnable = prefs.getInt("privacy_ad_enable", Integer.MAX_VALUE);
            }

        }
        if (privacyAdEnable == 1) {
            return true;
        }
        if (privacyAdEnable == 0) {
            return false;
        }
        int privacyLevel = ToolUtils.getPrivacyLevel();
        return privacyLevel == 1
                || privacyLevel == 2
                || privacyLevel == 3;
    }

    /**
     * A server value is returned unchanged; otherwise privacy level 3 maps to 1, levels 1 and 2
     * map to 2, and any other level to 0.
     */
    public int getPrivacyPersonalizedAd() {
        if (privacyPersonalizedAd == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                privacyPersonalizedAd = ProcessPrefs.getInt("tt_sdk_settings", "privacy_personalized_ad", Integer.MAX_VALUE);
            } else {
                privacyPersonalizedAd = prefs.getInt("privacy_personalized_ad", Integer.MAX_VALUE);
            }
        }
        if (privacyPersonalizedAd != Integer.MAX_VALUE) {
            return privacyPersonalizedAd;
        }

        int privacyLevel = ToolUtils.getPrivacyLevel();

        switch (privacyLevel) {
            case 3:
                return 1;
            case 1:
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Checks run in a fixed order. A dc of "VA", in any letter case, gives false first, then
     * privacy level 3 gives false, then an explicit 1 or 0 decides. With the flag unset, levels 1
     * and 2 give true. getDc may read storage here.
     */
    public boolean isPrivacySecEnabled() {
        if (privacySecEnable == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                privacySecEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_sec_enable", Integer.MAX_VALUE);
            } else {
                privacySecEnable = prefs.getInt("privacy_sec_enable", Integer.MAX_VALUE);
            }
        }
        if ("VA".equalsIgnoreCase(getDc())) return false;
        if (ToolUtils.getPrivacyLevel() == 3) {
            return false;
        }
        if (privacySecEnable == 1) {
            return true;
        }
        if (privacySecEnable == 0) {
            return false;
        }
        int privacyLevel = ToolUtils.getPrivacyLevel();
        return privacyLevel == 1
                || privacyLevel == 2
                || privacyLevel == 3;
    }

    /**
     * Only an explicit 1 enables; unset or any other value gives false.
     */
    public boolean isPrivacySladarEnabled() {
        if (privacySladarEnable == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                privacySladarEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_sladar_enable", Integer.MAX_VALUE);
            } else {
                privacySladarEnable = prefs.getInt("privacy_sladar_enable", Integer.MAX_VALUE);
            }
        }
        return privacySladarEnable == 1;
    }

    public boolean isPrivacyDebugUnlocked() {
        if (privacyDebugUnlock == Integer.MAX_VALUE) {
            if (MultiProcessConfig.isEnabled()) {
                privacyDebugUnlock = ProcessPrefs.getInt("tt_sdk_settings", "privacy_debug_unlock", Integer.MAX_VALUE);
            } else {
                privacyDebugUnlock = prefs.getInt("privacy_debug_unlock", Integer.MAX_VALUE);
            }
        }
        return privacyDebugUnlock != 0;
    }

    /**
     * A non-empty set decides by membership alone, so with {"imei"} the field "mcc" is refused. An
     * empty set falls back to the privacy level: level 1 allows every field, levels 2 and 3 allow
     * only "mcc" and "mnc", and other levels refuse all.
     */
    public boolean isPrivacyFieldAllowed(@NonNull String fieldName) {
        if (privacyFieldsAllowed.size() == 0) {
            int privacyLevel = ToolUtils.getPrivacyLevel();

            switch (privacyLevel) {
                case 2:
                case 3: {
                    if ("mcc".equals(fieldName) || "mnc".equals(fieldName)) return true;
                    return false;
                }
                case 1: {
                    return true;
                }
            }
        } else {
            return privacyFieldsAllowed.contains(fieldName);
        }
        return false;
    }

    /**
     * The server sends this under "privacy_url"; it is read from storage only while the field is
     * empty.
     */
    public String getPolicyUrl() {
        if (TextUtils.isEmpty(policyUrlValue)) {
            if (MultiProcessConfig.isEnabled()) {
                policyUrlValue = ProcessPrefs.getString("tt_sdk_settings", "policy_url", "");
            } else {
                policyUrlValue = prefs.getString("policy_url", "");
            }
        }
        return policyUrlValue;
    }

    /**
     * Built from getters, so calling it can trigger storage reads and set the digest field.
     */
    public String getDebugInfo() {
        return "dataTime=" + getDataTime() + ", reqInterMin=" + getReqInterMin() + ", digest=" + getDigest() + ", dc=" + getDc();
    }

    public boolean isLoadedFlag() {
        return loadedFlag;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads storage only while the field is empty, defaulting to null.
     */
    public String getPyloadH5() {
        if (TextUtils.isEmpty(pyloadH5)) {
            if (MultiProcessConfig.isEnabled()) {
                pyloadH5 = ProcessPrefs.getString("tt_sdk_settings", "pyload_h5", null);
            } else {
                pyloadH5 = prefs.getString("pyload_h5", null);
            }
        }
        return pyloadH5;
    }

    private String pyloadH5;
    private String playableLoadH5Url;

    /**
     * Does nothing below API 17. isOpenSdk is unboxed, so it must not be null; when true and the
     * current language is empty or not allowed, storage is read again. A non-empty language then
     * sets the locale, with "zh-Hant" becoming zh/tw, and reloads the localized static texts.
     */
    public void applyForceLanguage(Boolean isOpenSdk) {
        if (!(Build.VERSION.SDK_INT >= 17)) {
            return;
        }
        if (isOpenSdk && (TextUtils.isEmpty(forceLanguage) || !supportedLanguages.contains(forceLanguage))) {
            if (MultiProcessConfig.isEnabled()) {
                forceLanguage = ProcessPrefs.getString("tt_sdk_settings", "force_language", "");
            } else {
                forceLanguage = prefs.getString("force_language", "");
            }
        }

        if (!TextUtils.isEmpty(forceLanguage)) {
            if (forceLanguage.equals("zh-Hant")) {
                LocaleUtils.setLocale(InternalContainer.getContext(), "zh", "tw");
            } else {
                LocaleUtils.setLocale(InternalContainer.getContext(), forceLanguage, null);
            }
            try {
                skipText  = ResourceUtils.getString(InternalContainer.getContext(), "tt_txt_skip");
                feedbackSubmitText = ResourceUtils.getString(InternalContainer.getContext(), "tt_feedback_submit_text");
                feedbackText = ResourceUtils.getString(InternalContainer.getContext(), "tt_feedback_thank_text") + "\n" + ResourceUtils.getString(InternalContainer.getContext(), "tt_feedback_experience_text");
            } catch (Throwable e) {
                Logger.error("SdkSettings", "", e);
            }
        }
    }

    /**
     * Raw JSON string from the server, wrapped only when getInsertJsConfig is called.
     */
    private String insertJsConfig;

    /**
     * Returns a new wrapper on each call, possibly built from null when nothing is stored.
     */
    public InsertJsConfig getInsertJsConfig() {
        if (TextUtils.isEmpty(insertJsConfig)) {
            if (MultiProcessConfig.isEnabled()) {
                insertJsConfig = ProcessPrefs.getString("tt_sdk_settings", "insert_js_config", null);
            } else {
                insertJsConfig = prefs.getString("insert_js_config", null);
            }
        }
        return new InsertJsConfig(insertJsConfig);
    }

    /**
     * Fallback count used by getTplTValue: 20 for native draw, 5 otherwise.
     */
    private int defaultMaxCount(boolean isNativeDraw) {
        return isNativeDraw ? 20 : 5;
    }

    /**
     * Returns true only when the previous digest and the payload's "digest" object are both
     * non-null and serialize to the same string; getDigest runs first so a stored digest counts as
     * previous. Keys absent from the payload mostly keep their earlier values. The steps run in a
     * fixed order: parse, persist with saveSettings, apply the language, then set loadedFlag.
     */
    @Override
    public boolean saveData(@NonNull JSONObject data) {
        boolean equals = false;
        JSONObject newData = data.optJSONObject("digest");
        if (newData != null && getDigest() != null) {
            if (newData.toString().equals(digest.toString())) {
                equals = true;
            }
        }
        // Overwritten unconditionally, so a payload without "digest" sets it to null and
        // saveSettings then stores no digest.
        digest = newData;
        // optLong yields 0 when "data_time" is missing.
        dataTime = data.optLong("data_time");
        if (data.has("req_inter_min")) {
            // Minutes to milliseconds: a missing numeric value uses 10, i.e. 600,000; a value
            // above 1,440 minutes exceeds one day and is reset to 600,000.
            reqInterMin =
                    data.optLong("req_inter_min", 10) * 60 * 1000;
            if (reqInterMin < 0 || reqInterMin > 1000 * 60 * 60 * 24) {
                reqInterMin = 10 * 60 * 1000;
            }
        }
        if (GlobalInfo.getInstance().isDebug()) {
            Logger.debug("SdkSettings", "saveData: " + "mDigest=" + digest);
            Logger.debug("SdkSettings", "saveData: " + "mDataTime=" + dataTime);
            Logger.debug("SdkSettings", "saveData: " + "mSettingsRequestInterval=" + reqInterMin);
        }
        if (data.has("lp_new_style")) {
            landingpageNewStyle = data.optInt("lp_new_style", Integer.MAX_VALUE);
        }
        if (data.has("blank_detect_rate")) {
            // Accepted range is 0 to 100; 150 or -1 becomes 30.
            blankDetectRate = data.optInt("blank_detect_rate", 30);
            if (blankDetectRate < 0 || blankDetectRate > 100) {
                blankDetectRate = 30;
            }
        }

        JSONObject feqPolicy = data.optJSONObject("feq_policy");
        if (feqPolicy != null) {
            if (feqPolicy.has("duration")) {
                // Seconds to milliseconds, so 15 becomes 15,000.
                duration = feqPolicy.optLong("duration") * 1000;
            }
            if (feqPolicy.has("max")) {
                maxCount = feqPolicy.optInt("max");
            }
        }

        if (data.has("vbtt")) {
            this.vbtt = data.optInt("vbtt", 5);
        }
        // ABTest
        JSONObject abTest = data.optJSONObject("abtest");
        // An "abtest" object missing one of its keys keeps the old value for that key; a payload
        // without the object clears both in memory and in storage.
        if (abTest != null) {
            if (abTest.has("version")) {
                abTestVersion = abTest.optString("version");
            }
            if (abTest.has("param")) {
                abTestParam = abTest.optString("param");
            }
        } else {
            clearAbTestCache();
        }

        JSONObject logConf = data.optJSONObject("log_rate_conf");
        if (logConf != null) {
            if (logConf.has("global_rate")) {
                // optDouble is cast to float, so isGlobalRateOne's exact comparison uses the float
                // value.
                globalRate = (float) logConf.optDouble("global_rate", 1.0f);
            }
        }

        if (data.has("pyload_h5")) {
            this.pyloadH5 = data.optString("pyload_h5");
        }

        if (data.has("pure_pyload_h5")) {
            this.playableLoadH5Url = data.optString("pure_pyload_h5");
        }

        if (data.has("ads_url")) {
            this.adsUrl = data.optString("ads_url");
        }

        if (data.has("app_log_url")) {
            this.appLogUrl = data.optString("app_log_url");
        }
        if (data.has("apm_url")) {
            this.apmUrl = data.optString("apm_url");
        }
        if (data.has("coppa")) {
            // Sent to GlobalInfo immediately, not only after saveSettings.
            this.coppa = data.optInt("coppa", -99);
            GlobalInfo.getInstance().setCoppa(this.coppa);
        }
        if (data.has("privacy_url")) {
            this.policyUrlValue = data.optString("privacy_url");
        }
        if (data.has("consent_url")) {
            this.consentUrl = data.optString("consent_url");
        }

        if (data.has("ivrv_downward")) {
            ivrvDownward = data.optInt("ivrv_downward", 0);
        }
        if (data.has("dc")) {
            dc = data.optString("dc");
        }
        // Has to come before saveSettings so the stored URL it compares with is still the old one.
        reinitTemplatesIfUrlChanged(data);
        parseGdprUser(data);

        if (data.has("if_both_open")) {
            this.ifBothOpen = data.optInt("if_both_open", 0);
        }
        if (data.has("support_tnc")) {
            this.supportTnc = data.optInt("support_tnc", 1);
        }

        if (data.has("insert_js_config")) {
            // Present-but-null or missing content becomes "", which the getter treats as empty and
            // rereads from storage.
            insertJsConfig = data.optString("insert_js_config", "");
        }

        if (data.has("max_tpl_cnts")) {
            this.maxTplCnts = data.optInt("max_tpl_cnts", 100);
        }
        // These four values live inside the nested "app_common_config" object, not at the top
        // level of the payload.
        JSONObject commonConfig = data.optJSONObject("app_common_config");
        if (commonConfig != null) {
            if (commonConfig.has("force_language")) {
                forceLanguage = commonConfig.optString("force_language");
            }
            if (commonConfig.has("fetch_tpl_timeout_ctrl")) {
                this.fetchTplTimeoutCtrl = commonConfig.optInt("fetch_tpl_timeout_ctrl", 3000);
            }
            if (commonConfig.has("disable_rotate_banner_on_dislike")) {
                this.disableRotateBannerOnDislike = commonConfig.optInt("disable_rotate_banner_on_dislike", Integer.MAX_VALUE);
            }
            if (commonConfig.has("webview_cache_count")) {
                this.webviewCacheCount = commonConfig.optInt("webview_cache_count", 20);
            }
        }

        if (data.has("read_video_from_cache")) {
            this.readVideoFromCache = data.optInt("read_video_from_cache", 1);
        }

        //解析广告槽位
        JSONArray slotConf = data.optJSONArray("ad_slot_conf_list");
        // Passed as is, null when "ad_slot_conf_list" is absent or not an array.
        AdSlotManager.update(slotConf);

        //privacy开关
        JSONObject privacySetting = data.optJSONObject("privacy");
        // Each privacy key is applied only when present, so absent keys keep their earlier values.
        if (privacySetting != null) {
            if (privacySetting.has("ad_enable")) {
                privacyAdEnable = privacySetting.optInt("ad_enable", Integer.MAX_VALUE);
            }
            if (privacySetting.has("personalized_ad")) {
                privacyPersonalizedAd = privacySetting.optInt("personalized_ad", Integer.MAX_VALUE);
            }
            if (privacySetting.has("sladar_enable")) {
                privacySladarEnable = privacySetting.optInt("sladar_enable", Integer.MAX_VALUE);
            }
            if (privacySetting.has("app_log_enable")) {
                privacyAppLogEnable = privacySetting.optInt("app_log_enable", Integer.MAX_VALUE);
            }
            if (privacySetting.has("sec_enable")) {
                privacySecEnable = privacySetting.optInt("sec_enable", Integer.MAX_VALUE);
            }
            if (privacySetting.has("debug_unlock")) {
                privacyDebugUnlock = privacySetting.optInt("debug_unlock", Integer.MAX_VALUE);
            }
            if (privacySetting.has("fields_allowed")) {
                String fieldsStr = privacySetting.optString("fields_allowed", "");
                // clear runs only after the string parses as a JSON array, so an unparsable value
                // leaves the previous set untouched, while an empty string empties the set and
                // brings back the privacy-level fallback.
                if (!TextUtils.isEmpty(fieldsStr)) {
                    try {
                        JSONArray jsonArray = new JSONArray(fieldsStr);
                        int count = jsonArray.length();
                        privacyFieldsAllowed.clear();
                        for (int i = 0; i < count; i++) {
                            privacyFieldsAllowed.add(jsonArray.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    privacyFieldsAllowed.clear();
                }
            }
        }

        if (data.has("video_cache_config")) {
            // A value that is not a JSON object sets the field to null, and saveSettings then
            // leaves the stored config as it was.
            videoCacheConfig = data.optJSONObject("video_cache_config");
        }
        // Persisting before applyForceLanguage means its storage reread sees this payload's
        // language.
        saveSettings();
        applyForceLanguage(true);
        loadedFlag = true;
        return equals;
    }

    @WorkerThread
    @Override
    public synchronized void loadLocalData2() {
        if (GlobalInfo.getInstance().isDebug()) {
            Logger.debug("SdkSettings", "loadLocalData() called");
        }
        long beginTime = SystemClock.elapsedRealtime();
        // Captured before loaded is set, so only the first call sees true.
        boolean firstTime = !loaded;
        // AdSlot service
        loaded = true;
        // Slot configs load first, ahead of the scalar fields.
        AdSlotManager.load();

        if (MultiProcessConfig.isEnabled()) {
            duration = ProcessPrefs.getLong("tt_sdk_settings", "duration", 10 * 1000);
            maxCount = ProcessPrefs.getInt("tt_sdk_settings", "max", 50);
            vbtt = ProcessPrefs.getInt("tt_sdk_settings", "vbtt", 5);
            templateIds = ProcessPrefs.getString("tt_sdk_settings", "template_ids", null);
            // The multi-process default null, unlike "" in the other branch, leaves the A/B
            // getters rereading storage while the keys are absent.
            abTestVersion = ProcessPrefs.getString("tt_sdk_settings", "ab_test_version", null);
            abTestParam = ProcessPrefs.getString("tt_sdk_settings", "ab_test_param", null);
            pyloadH5 = ProcessPrefs.getString("tt_sdk_settings", "pyload_h5", null);
            playableLoadH5Url = ProcessPrefs.getString("tt_sdk_settings", "playableLoadH5Url", null);
            ifBothOpen = ProcessPrefs.getInt("tt_sdk_settings", "if_both_open", 0);
            supportTnc = ProcessPrefs.getInt("tt_sdk_settings", "support_tnc", 1);
            forceLanguage = ProcessPrefs.getString("tt_sdk_settings", "force_language", "");
            fetchTplTimeoutCtrl = ProcessPrefs.getInt("tt_sdk_settings", "fetch_tpl_timeout_ctrl", 3000);
            disableRotateBannerOnDislike = ProcessPrefs.getInt("tt_sdk_settings", "disable_rotate_banner_on_dislike", Integer.MAX_VALUE);
            maxTplCnts = ProcessPrefs.getInt("tt_sdk_settings", "max_tpl_cnts", 100);
            tplInfos = ProcessPrefs.getString("tt_sdk_settings", "tpl_infos", null);
            insertJsConfig = ProcessPrefs.getString("tt_sdk_settings", "insert_js_config", null);
            adsUrl = ProcessPrefs.getString("tt_sdk_settings", "ads_url", "");
            appLogUrl = ProcessPrefs.getString("tt_sdk_settings", "app_log_url", "");
            apmUrl = ProcessPrefs.getString("tt_sdk_settings", "apm_url", "");
            coppa = ProcessPrefs.getInt("tt_sdk_settings", "coppa", -99);
            // Pushes the stored value, or -99 when absent, to GlobalInfo on every load.
            GlobalInfo.getInstance().setCoppa(coppa);
            policyUrlValue = ProcessPrefs.getString("tt_sdk_settings", "policy_url", "");
            consentUrl = ProcessPrefs.getString("tt_sdk_settings", "consent_url", "https://static.example/privacy/gdpr_consent_en.html");
            ivrvDownward = ProcessPrefs.getInt("tt_sdk_settings", "ivrv_downward", 0);
            isGdprUser = ProcessPrefs.getInt("tt_sdk_settings", "isGdprUser", -1);
            dynDrawEngineUrl = ProcessPrefs.getString("tt_sdk_settings", "dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
            dc = ProcessPrefs.getString("tt_sdk_settings", "dc", null);
            privacyAdEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_ad_enable", Integer.MAX_VALUE);
            privacyPersonalizedAd = ProcessPrefs.getInt("tt_sdk_settings", "privacy_personalized_ad", Integer.MAX_VALUE);
            privacySladarEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_sladar_enable", Integer.MAX_VALUE);
            privacyAppLogEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_app_log_enable", Integer.MAX_VALUE);
            privacySecEnable = ProcessPrefs.getInt("tt_sdk_settings", "privacy_sec_enable", Integer.MAX_VALUE);
            privacyDebugUnlock = ProcessPrefs.getInt("tt_sdk_settings", "privacy_debug_unlock", Integer.MAX_VALUE);
            String fieldsAllowed = ProcessPrefs.getString("tt_sdk_settings", "privacy_fields_allowed", null);
            webviewCacheCount = ProcessPrefs.getInt("tt_sdk_settings", "webview_cache_count", 20);
            globalRate = ProcessPrefs.getFloat("tt_sdk_settings", "global_rate", 1.0f);
            landingpageNewStyle = ProcessPrefs.getInt("tt_sdk_settings", "landingpage_new_style", Integer.MAX_VALUE);
            // An empty or missing stored value leaves the current set contents as they are, rather
            // than clearing them.
            if (!TextUtils.isEmpty(fieldsAllowed)) {
                try {
                    JSONArray jsonArray = new JSONArray(fieldsAllowed);
                    int count = jsonArray.length();
                    privacyFieldsAllowed.clear();
                    for (int i = 0; i < count; i++) {
                        privacyFieldsAllowed.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            readVideoFromCache = ProcessPrefs.getInt("tt_sdk_settings", "read_video_from_cache", 1);
            blankDetectRate = ProcessPrefs.getInt("tt_sdk_settings", "blank_detect_rate", 30);
            String configStr = ProcessPrefs.getString("tt_sdk_settings", "video_cache_config", "");
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    videoCacheConfig = new JSONObject(configStr);
                } catch (JSONException e) {
                    Log.e("SdkSettings", "loadData: ", e);
                }
            }
        } else {
            // Opened again so this branch reads through a freshly obtained SharedPreferences
            // instance.
            prefs = InternalContainer.getContext().getSharedPreferences("tt_sdk_settings", Context.MODE_MULTI_PROCESS);
            duration = prefs.getLong("duration", 10 * 1000);
            maxCount = prefs.getInt("max", 50);
            abTestVersion = prefs.getString("ab_test_version", "");
            abTestParam = prefs.getString("ab_test_param", "");
            vbtt = prefs.getInt("vbtt", 5);
            templateIds = prefs.getString("template_ids", null);
            pyloadH5 = prefs.getString("pyload_h5", null);
            playableLoadH5Url = prefs.getString("playableLoadH5Url", null);
            ifBothOpen = prefs.getInt("if_both_open", 0);
            supportTnc = prefs.getInt("support_tnc", 1);
            tplInfos = prefs.getString("tpl_infos", null);
            insertJsConfig = prefs.getString("insert_js_config", null);
            forceLanguage = prefs.getString("force_language", "");
            fetchTplTimeoutCtrl = prefs.getInt("fetch_tpl_timeout_ctrl", 3000);
            disableRotateBannerOnDislike = prefs.getInt("disable_rotate_banner_on_dislike", Integer.MAX_VALUE);
            maxTplCnts = prefs.getInt("max_tpl_cnts", 100);
            adsUrl = prefs.getString("ads_url", "");
            appLogUrl = prefs.getString("app_log_url", "");
            apmUrl = prefs.getString("apm_url", "");
            coppa = prefs.getInt("coppa", -99);
            GlobalInfo.getInstance().setCoppa(coppa);
            policyUrlValue = prefs.getString("policy_url", "");
            consentUrl = prefs.getString("consent_url", "https://static.example/privacy/gdpr_consent_en.html");
            ivrvDownward = prefs.getInt("ivrv_downward", 0);
            dynDrawEngineUrl = prefs.getString("dyn_draw_engine_url", DEFAULT_DYN_DRAW_ENGINE_URL);
            // Single-process mode defaults dc to "", the multi-process branch to null; getDc
            // treats both as empty.
            dc = prefs.getString("dc", "");
            isGdprUser = prefs.getInt("isGdprUser", -1);
            privacyAdEnable = prefs.getInt("privacy_ad_enable", Integer.MAX_VALUE);
            privacyPersonalizedAd = prefs.getInt("privacy_personalized_ad", Integer.MAX_VALUE);
            privacySladarEnable = prefs.getInt("privacy_sladar_enable", Integer.MAX_VALUE);
            privacyAppLogEnable = prefs.getInt("privacy_app_log_enable", Integer.MAX_VALUE);
            privacySecEnable = prefs.getInt("privacy_sec_enable", Integer.MAX_VALUE);
            privacyDebugUnlock = prefs.getInt("privacy_debug_unlock", Integer.MAX_VALUE);
            globalRate = prefs.getFloat("global_rate", 1.0f);
            landingpageNewStyle = prefs.getInt("landingpage_new_style", Integer.MAX_VALUE);
            String fieldsAllowed = prefs.getString("privacy_fields_allowed", null);
            // Same rule as the other branch: nothing stored means the in-memory set is not
            // cleared.
            if (!TextUtils.isEmpty(fieldsAllowed)) {
                try {
                    JSONArray jsonArray = new JSONArray(fieldsAllowed);
                    int count = jsonArray.length();
                    privacyFieldsAllowed.clear();
                    for (int i = 0; i < count; i++) {
                        privacyFieldsAllowed.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            readVideoFromCache = prefs.getInt("read_video_from_cache", 1);
            webviewCacheCount = prefs.getInt("webview_cache_count", 20);
            blankDetectRate = prefs.getInt("blank_detect_rate", 30);
            String configStr = prefs.getString("video_cache_config", "");
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    videoCacheConfig = new JSONObject(configStr);
                } catch (JSONException e) {
                    Log.e("SdkSettings", "loadData: ", e);
                }
            }
        }
        // Logs the load time measured with elapsedRealtime, which keeps counting through deep
        // sleep.
        Logger.logJoined("SdkSettings", "loadData: finished, used", SystemClock.elapsedRealtime() - beginTime, "ms");
        // Later calls, and calls outside the main process, only reload from storage and schedule
        // no fetch.
        if (firstTime && ProcessUtils.isMainProcess(InternalContainer.getContext())) {
            HandlerHolder.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // fetchNow(1) requests settings right away, then scheduleNext queues the next
                    // fetch.
                    SettingsFetcher.getInstance().fetchNow(1);
                    SettingsFetcher.getInstance().scheduleNext();
                }
            }, 1000);
        }
    }
}
