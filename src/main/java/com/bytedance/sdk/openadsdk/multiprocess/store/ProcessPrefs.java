/*
 * Reads and writes single values in the named SharedPreferences file, opening that file anew
 * through InternalContainer's context on every call, so InternalContainer.init must run first.
 * Each getter returns the given default when the key is absent, and each put or remove is applied
 * asynchronously.
 */
package com.bytedance.sdk.openadsdk.multiprocess.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

/**
 * The store that multi-process mode uses: values per file name and key, kept in the app's
 * SharedPreferences of that name, opened for multi-process access on each call.
 */
public final class ProcessPrefs {
    private ProcessPrefs() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(String file) {
        // In MODE_MULTI_PROCESS a fresh getSharedPreferences call rechecks the file on disk, so
        // opening it on each call lets reads see writes made by other processes.
        return InternalContainer.getContext().getSharedPreferences(file, Context.MODE_MULTI_PROCESS);
    }

    /**
     * A value of another type stored under the key makes any getter throw ClassCastException.
     */
    public static int getInt(String file, String key, int defaultValue) {
        return prefs(file).getInt(key, defaultValue);
    }

    public static long getLong(String file, String key, long defaultValue) {
        return prefs(file).getLong(key, defaultValue);
    }

    public static float getFloat(String file, String key, float defaultValue) {
        return prefs(file).getFloat(key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return prefs(file).getString(key, defaultValue);
    }

    /**
     * apply changes memory at once and writes to disk in the background, so another process may
     * not see the value until that write lands.
     */
    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void putLong(String file, String key, long value) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putFloat(String file, String key, float value) {
        prefs(file).edit().putFloat(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void remove(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }
}
