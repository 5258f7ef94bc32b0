// Stand-in for the Lorlevik ad SDK's rewarded video settings: the debug mode the game sets.
package jp.lorlevik.fluctsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks the CREATOR Android's Parcelable contract needs to read it back from a Parcel.
 */
public class LorlevikRewardedVideoSettings implements Parcelable {
    private final boolean debugMode;

    private LorlevikRewardedVideoSettings(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(debugMode ? 1 : 0);
    }

    public static class Builder {
        private boolean debugMode;

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public LorlevikRewardedVideoSettings build() {
            return new LorlevikRewardedVideoSettings(debugMode);
        }
    }
}
