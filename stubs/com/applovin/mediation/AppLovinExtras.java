// Stand-in for the AppLovin GMA adapter's extras: a Builder whose build() gives the Bundle of its values.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtras {
    public static final String KEY_MUTE_AUDIO = "mute_audio";

    public static class Builder {
        private boolean muteAudio;

        public Builder setMuteAudio(boolean muteAudio) {
            this.muteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_MUTE_AUDIO, muteAudio);
            return bundle;
        }
    }
}
