// Part of the stand-in for the Lorlevik ad SDK (jp.lorlevik.fluctsdk), which is not to be had here:
// what all its ads share. An id is well formed when it is non-empty and holds no white space;
// callbacks are posted on the main thread, as the real SDK posts them.
package jp.lorlevik.fluctsdk;

import android.os.Handler;
import android.os.Looper;

final class StandIn {
    private StandIn() {
    }

    static boolean wellFormed(String... ids) {
        for (String id : ids) {
            if (id == null || id.isEmpty() || !id.equals(id.replaceAll("\\s", ""))) {
                return false;
            }
        }
        return true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
