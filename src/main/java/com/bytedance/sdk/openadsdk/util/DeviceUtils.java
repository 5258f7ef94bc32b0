package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;

/** Device facts for requests, and the addresses the SDK sends them to. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    private static TelephonyManager telephony() {
        // Needs InternalContainer.init first.
        return (TelephonyManager) InternalContainer.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getOperator() {
        TelephonyManager telephony = telephony();
        // Empty when there is no telephony service.
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    public static int getSimState() {
        TelephonyManager telephony = telephony();
        return telephony == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephony.getSimState();
    }

    /**
     * The deprecated int versionCode, or 0 when the package lookup fails.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The screen's size in pixels, as "widthxheight". */
    public static String getScreenInfo() {
        DisplayMetrics metrics = InternalContainer.getContext().getResources().getDisplayMetrics();
        // The current orientation's size, so a portrait "1080x2340" reads "2340x1080" in
        // landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The advertising id; there is no provider of one without Play services, so it is "". */
    public static String getAdId() {
        return "";
    }

    /** Tracking counts as limited while there is no advertising id. */
    public static boolean isLimitTracking() {
        // Always true, since getAdId always returns "".
        return getAdId().isEmpty();
    }

    /** The settings server's address (GlobalInfo) with the path after it. */
    public static String getUrl(String path) {
        // Plain concatenation, so the server must end with "/" and the path must not start with
        // one. Before start sets the server, this returns just the path.
        return GlobalInfo.getInstance().getSettingsServer() + path;
    }

    public static String getUserAgent() {
        // Empty when the http.agent property is not set.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
