// Stand-in for the Lorlevik ad SDK's log event data provider: one per process; it records nothing here.
package jp.lorlevik.fluctsdk.shared.logevent;

import android.content.Context;

public final class LogEventDataProvider {
    private static LogEventDataProvider instance;

    private LogEventDataProvider() {
    }

    public static synchronized LogEventDataProvider getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new LogEventDataProvider();
        }
        return instance;
    }
}
