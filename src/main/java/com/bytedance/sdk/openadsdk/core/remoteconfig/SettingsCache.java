/*
 * Wipes the stored settings file in one synchronous write.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

/** The stored settings, in the SharedPreferences "tt_sdk_settings". */
final class SettingsCache {
    private SettingsCache() {
    }

    static void clear() {
        // commit returns only after the write; needs InternalContainer's context set first.
        InternalContainer.getContext().getSharedPreferences("tt_sdk_settings", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
