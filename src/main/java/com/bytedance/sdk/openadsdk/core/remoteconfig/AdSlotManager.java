package com.bytedance.sdk.openadsdk.core.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.InternalContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad slot configs, one per slot id, kept in memory and persisted as each slot's JSON entry in
 * the SharedPreferences "tt_sdk_ad_slot_conf".
 */
public final class AdSlotManager {
    private static final String FILE = "tt_sdk_ad_slot_conf";
    /**
     * A concurrent map lets get read without the lock. A reader during update may see the slots
     * empty or partly filled.
     */
    private static final Map<String, AdSlotConfig> SLOTS = new ConcurrentHashMap<>();

    private AdSlotManager() {
    }

    private static SharedPreferences prefs() {
        // Before InternalContainer.init the context is null and this throws NullPointerException.
        return InternalContainer.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Replaces every slot with the server's list; a null list keeps the slots there are. */
    public static synchronized void update(JSONArray slotConfList) {
        if (slotConfList == null) {
            return;
        }
        // Memory and storage are both cleared and rebuilt from the list, so slots missing from it
        // are dropped from both; an empty list leaves no slots.
        SLOTS.clear();
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (int i = 0; i < slotConfList.length(); i++) {
            JSONObject entry = slotConfList.optJSONObject(i);
            // Items that are not objects or lack slot_id are skipped. For a duplicate slot_id, the
            // last entry wins.
            if (entry != null && entry.optString("slot_id").length() > 0) {
                AdSlotConfig config = new AdSlotConfig(entry);
                SLOTS.put(config.slotId, config);
                // The raw entry text is stored, so load parses it back into the same config.
                editor.putString(config.slotId, entry.toString());
            }
        }
        // apply writes to disk asynchronously; memory is current at once.
        editor.apply();
    }

    /** Reads the persisted slots back into memory. */
    public static synchronized void load() {
        SLOTS.clear();
        // Each key is a slot id. A value that does not parse is logged and skipped, and the other
        // slots still load.
        for (Map.Entry<String, ?> stored : prefs().getAll().entrySet()) {
            try {
                SLOTS.put(stored.getKey(), new AdSlotConfig(new JSONObject(String.valueOf(stored.getValue()))));
            } catch (JSONException e) {
                Logger.logThrowable("AdSlotManager", "bad slot " + stored.getKey(), e);
            }
        }
    }

    /** The slot's config, or the defaults for a slot the server did not name. */
    public static AdSlotConfig get(String slotId) {
        AdSlotConfig config = slotId == null ? null : SLOTS.get(slotId);
        // An unknown or null slot gets a new defaults object on each call, so changes to it are
        // not kept.
        return config != null ? config : new AdSlotConfig();
    }

    public static synchronized void remove(String slotId) {
        SLOTS.remove(slotId);
        prefs().edit().remove(slotId).apply();
    }
}
