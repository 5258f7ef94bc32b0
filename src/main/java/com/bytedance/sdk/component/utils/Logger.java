/*
 * Passes the SDK's log lines to android.util.Log, one method per level; logThrowable writes at
 * warn level with the throwable, and logJoined builds one debug message from several parts.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

/** The SDK's log, over android.util.Log. */
public final class Logger {
    private Logger() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /** Logs the parts joined with spaces. */
    public static void logJoined(String tag, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // A space goes in only once the message is non-empty, so ("a", 1, null) logs "a 1
            // null", and an empty first part puts no space before the next part.
            message.append(message.length() == 0 ? "" : " ").append(part);
        }
        Log.d(tag, message.toString());
    }
}
