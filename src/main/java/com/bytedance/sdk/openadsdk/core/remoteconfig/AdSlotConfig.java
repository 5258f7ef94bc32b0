/*
 * Holds one ad slot's settings in public, non-final fields, so any holder can change them after
 * parsing; the JSON constructor fills them with JSONObject's opt getters, which never throw for a
 * missing or wrongly typed key.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad slot's settings from "ad_slot_conf_list", read from the entry's keys of the same names; a
 * missing key keeps the default (tplTValue -1 and tplTimeout 1500, else 0, false or null).
 */
public class AdSlotConfig {
    public String slotId;
    public int adType;
    public int consentState;
    public int tplAllowed;
    public int tplEnabled;
    public int tplFlag;
    public boolean tplTFlag;
    public int tplNFlag;
    public int tplXFlag;
    public int tplU;
    public int tplTValue = -1;
    public int tplTimeout = 1500;
    public int tplMaxCount;
    public int tplSValue;
    public int tplYValue;
    public int tplAValue;
    public int tplHValue;
    public int tplJValue;
    public int tplJIntValue;
    public int tplZValue;
    public int tplIntValue;
    public int tplIntSetting;
    public int tplSetting;
    public JSONArray tplIds;

    /** The defaults, for a slot the server did not name. */
    public AdSlotConfig() {
    }

    /**
     * The entry must not be null. Each one-argument optInt gives 0 for a missing key or a value
     * that is not a number; a numeric string such as "12" is parsed to 12.
     */
    public AdSlotConfig(JSONObject entry) {
        slotId = entry.optString("slot_id");
        adType = entry.optInt("adType");
        consentState = entry.optInt("consentState");
        tplAllowed = entry.optInt("tplAllowed");
        tplEnabled = entry.optInt("tplEnabled");
        tplFlag = entry.optInt("tplFlag");
        // optBoolean accepts true/false and the strings "true"/"false" in any case; anything else
        // gives false.
        tplTFlag = entry.optBoolean("tplTFlag");
        tplNFlag = entry.optInt("tplNFlag");
        tplXFlag = entry.optInt("tplXFlag");
        tplU = entry.optInt("tplU");
        // The field initializers have already run before this body, so this fallback keeps -1 for
        // a missing tplTValue and 1500 for a missing tplTimeout.
        tplTValue = entry.optInt("tplTValue", tplTValue);
        tplTimeout = entry.optInt("tplTimeout", tplTimeout);
        tplMaxCount = entry.optInt("tplMaxCount");
        tplSValue = entry.optInt("tplSValue");
        tplYValue = entry.optInt("tplYValue");
        tplAValue = entry.optInt("tplAValue");
        tplHValue = entry.optInt("tplHValue");
        tplJValue = entry.optInt("tplJValue");
        tplJIntValue = entry.optInt("tplJIntValue");
        tplZValue = entry.optInt("tplZValue");
        tplIntValue = entry.optInt("tplIntValue");
        tplIntSetting = entry.optInt("tplIntSetting");
        tplSetting = entry.optInt("tplSetting");
        // tplIds stays null when the key is missing or its value is not an array.
        tplIds = entry.optJSONArray("tplIds");
    }
}
