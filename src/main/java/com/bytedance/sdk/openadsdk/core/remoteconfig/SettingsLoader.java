package com.bytedance.sdk.openadsdk.core.remoteconfig;

import org.json.JSONObject;

/**
 * Takes the settings that the fetcher brings: saveData applies and persists a server payload and
 * tells whether its digest was unchanged; loadLocalData2 reloads everything from storage.
 */
public interface SettingsLoader {
    /**
     * True means the digest was unchanged.
     */
    boolean saveData(JSONObject data);

    void loadLocalData2();
}
