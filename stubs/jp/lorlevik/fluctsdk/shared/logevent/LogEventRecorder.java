// Stand-in for the Lorlevik ad SDK's log event recorder: one per process; it records nothing here.
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;

public final class LogEventRecorder {
    private static LogEventRecorder instance;

    private LogEventRecorder() {
    }

    public static synchronized LogEventRecorder getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new LogEventRecorder();
        }
        return instance;
    }
}
