/*
 * Holds one process-wide SDK switch, where 1 means on and 2 means off, and calls the SdkControl
 * switch listener when setStatus actually changes it.
 */
package com.bytedance.sdk.openadsdk.core.remoteconfig;

import android.util.Log;

import com.bytedance.sdk.openadsdk.control.SdkControl;

import java.util.concurrent.atomic.AtomicInteger;

public class SdkSwitch {
    // 1 = 开启，2 = 关闭
    private static final AtomicInteger status = new AtomicInteger(1);

    /**
     * Values other than 1 or 2 are ignored and the current state is kept. Passing the value
     * already held does not fire the listener.
     */
    protected static void setStatus(int status) {
        boolean changed = false;
        if (status != 1 && status != 2) {
            return;
        }
        try {
            if (SdkSwitch.status.get() != status) {
                SdkSwitch.status.set(status);
                changed = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (changed) {
            Log.e("SdkSwitch", "switch status changed: " + isEnabled());
            if (isEnabled()) {
                SdkControl.SwitchListener.onEnabled();
            } else {
                SdkControl.SwitchListener.onDisabled();
            }
        }
    }

    public static boolean isEnabled() {
        return status.get() == 1;
    }
}
