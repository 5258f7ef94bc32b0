package com.bytedance.sdk.openadsdk.control;

import com.bytedance.sdk.component.utils.Logger;

/** The SDK's remote control. */
public final class SdkControl {
    private SdkControl() {
    }

    /** Told when the remote switch turns the SDK on or off. */
    public static final class SwitchListener {
        private SwitchListener() {
        }

        /**
         * Both callbacks only log; they change no state here.
         */
        public static void onEnabled() {
            Logger.info("SdkControl", "SDK switched on");
        }

        public static void onDisabled() {
            Logger.info("SdkControl", "SDK switched off");
        }
    }
}
