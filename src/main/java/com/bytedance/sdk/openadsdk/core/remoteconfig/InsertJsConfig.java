package com.bytedance.sdk.openadsdk.core.remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

/** The "insert_js_config" setting, parsed; config is null when it is missing or not a JSON object. */
public class InsertJsConfig {
    public final JSONObject config;

    /**
     * Text that is not a JSON object, such as "[1]", leaves config null, as null input does.
     */
    public InsertJsConfig(String json) {
        JSONObject parsed = null;
        if (json != null) {
            try {
                parsed = new JSONObject(json);
            } catch (JSONException ignored) {
                // not a JSON object: no config
            }
        }
        config = parsed;
    }
}
