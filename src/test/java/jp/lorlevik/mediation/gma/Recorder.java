/*
 * Gives tests one dynamic proxy per GMA listener interface, all writing to the same calls list, so
 * a test checks the order of callbacks across listeners with a single assertion.
 */
package jp.lorlevik.mediation.gma;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Plays GMA's listeners in tests: records each call as "name" or "name:arg"; a load success answers with a recording ad callback. */
class Recorder {
    final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods such as equals, hashCode and toString are passed to the Recorder
            // itself, not recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Only the first argument is shown: an AdError by its code, a String or Integer as it
            // is. Any other argument, or none, leaves just the method name.
            Object arg = args == null ? null : args[0];
            String shown = arg instanceof AdError ? String.valueOf(((AdError) arg).getCode())
                    : arg instanceof String || arg instanceof Integer ? arg.toString() : null;
            calls.add(method.getName() + (shown == null ? "" : ":" + shown));
            // Returning a new proxy from onSuccess sends the loaded ad's later events into the
            // same list.
            return method.getName().equals("onSuccess") ? of(MediationRewardedAdCallback.class) : null;
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
