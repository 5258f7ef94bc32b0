package ext.device.lib.core.common.info;

import android.provider.Settings;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

/** Gives the device's identifier for requests: its Android id, or "" when there is none. */
public final class InfoProvider {
    private static final InfoProvider INSTANCE = new InfoProvider();

    private InfoProvider() {
    }

    public static InfoProvider getInstance() {
        return INSTANCE;
    }

    public String getValue() {
        // Read on every call; InternalContainer must hold a context first.
        String id = Settings.Secure.getString(InternalContainer.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "" so callers can add it to a request without a null check.
        return id == null ? "" : id;
    }
}
