/*
 * Static helpers shared by the adapters. init logs adapter and SDK versions once per process under
 * the class lock; parseServerParameter turns the server string into two ids; the error methods map
 * SDK error codes onto GMA request codes; and the settings and targeting getters read typed
 * objects from the mediation extras through get, building a default object when the key is absent
 * or holds another type.
 */
package jp.lorlevik.mediation.gma.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import jp.lorlevik.fluctsdk.LorlevikAdRequestTargeting;
import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;
import jp.lorlevik.fluctsdk.LorlevikVideoInterstitialSettings;
import jp.lorlevik.mediation.gma.BuildConfig;

/**
 * Shared by the adapters: parameter parsing, error mapping and reading the Lorlevik settings and
 * targeting that the app puts into the mediation extras.
 */
public final class MediationHelper {
    public static final String TAG = "LorlevikMediation";
    public static final String ERROR_DOMAIN = "jp.lorlevik.fluctsdk";
    /** Key of the settings in the extras; the game puts its LorlevikRewardedVideoSettings there. */
    public static final String KEY_SETTINGS = "settings";
    public static final String KEY_TARGETING = "targeting";

    /**
     * Read and written only inside the synchronized init.
     */
    private static boolean initialized;

    private MediationHelper() {
    }

    /** Logs the adapter's version once, on the first adapter call. */
    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            Log.i(TAG, "Lorlevik GMA adapter " + BuildConfig.VERSION_NAME + " for SDK "
                    + BuildConfig.LORLEVIK_SDK_VERSION_MAJOR + "." + BuildConfig.LORLEVIK_SDK_VERSION_MINOR
                    + "." + BuildConfig.LORLEVIK_SDK_VERSION_PATCH);
        }
    }

    /** The Lorlevik SDK's version; the rewarded adapters report it as their own version too. */
    @NonNull
    public static VersionInfo getSdkVersionInfo() {
        return new VersionInfo(BuildConfig.LORLEVIK_SDK_VERSION_MAJOR, BuildConfig.LORLEVIK_SDK_VERSION_MINOR,
                BuildConfig.LORLEVIK_SDK_VERSION_PATCH);
    }

    /** Run before each interstitial request. */
    public static void prepareRequest() {
        init();
    }

    /** Splits "appId,unitId"; a missing part is empty. */
    @NonNull
    public static String[] parseServerParameter(@Nullable String serverParameter) {
        // Always two entries, so callers can index 0 and 1 with no length check.
        String[] parameters = {"", ""};
        if (serverParameter != null) {
            // split drops trailing empty parts: ",unit" gives "" and "unit", "app," gives "app"
            // and "", and "a,b,c" keeps "a" and "b" and ignores the rest.
            String[] parts = serverParameter.split(",");
            for (int i = 0; i < parts.length && i < parameters.length; i++) {
                // Trimming makes "app , unit" yield "app" and "unit".
                parameters[i] = parts[i].trim();
            }
        }
        return parameters;
    }

    /** The Activity a context is or wraps, or null. */
    @Nullable
    public static Activity toActivity(@Nullable Context context) {
        // Walks down the wrapper chain and returns the first Activity met; a context that is not a
        // ContextWrapper, or a null base context, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int toAdMobErrorCode(@NonNull LorlevikErrorCode errorCode) {
        // Only three SDK codes get a specific GMA code; every other value maps to internal error.
        switch (errorCode) {
            case ILLEGAL_ID:
                return AdRequest.ERROR_CODE_INVALID_REQUEST;
            case NO_ADS:
                return AdRequest.ERROR_CODE_NO_FILL;
            case NOT_CONNECTED_TO_INTERNET:
                return AdRequest.ERROR_CODE_NETWORK_ERROR;
            default:
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
        }
    }

    @NonNull
    public static AdError toAdError(@NonNull LorlevikErrorCode errorCode) {
        // The SDK code's label becomes the message, under ERROR_DOMAIN.
        return new AdError(toAdMobErrorCode(errorCode), errorCode.label, ERROR_DOMAIN);
    }

    @NonNull
    public static LorlevikVideoInterstitialSettings getVideoInterstitialSettings(@Nullable Bundle extras) {
        // A value under KEY_SETTINGS of any other type, such as rewarded settings, fails the type
        // check in get, so a new default object is returned.
        LorlevikVideoInterstitialSettings settings = get(extras, KEY_SETTINGS, LorlevikVideoInterstitialSettings.class);
        return settings != null ? settings : new LorlevikVideoInterstitialSettings();
    }

    @NonNull
    public static LorlevikAdRequestTargeting getAdRequestTargeting(@Nullable Bundle extras) {
        LorlevikAdRequestTargeting targeting = get(extras, KEY_TARGETING, LorlevikAdRequestTargeting.class);
        return targeting != null ? targeting : new LorlevikAdRequestTargeting();
    }

    @NonNull
    public static LorlevikRewardedVideoSettings createSettings(@NonNull MediationRewardedAdConfiguration configuration) {
        LorlevikRewardedVideoSettings settings = get(configuration.getMediationExtras(), KEY_SETTINGS, LorlevikRewardedVideoSettings.class);
        // With no usable value in the extras, the default is built from an empty Builder.
        return settings != null ? settings : new LorlevikRewardedVideoSettings.Builder().build();
    }

    @NonNull
    public static LorlevikAdRequestTargeting createTargeting(@NonNull MediationRewardedAdConfiguration configuration) {
        // Rewarded targeting uses the same key and the same default as the interstitial path.
        return getAdRequestTargeting(configuration.getMediationExtras());
    }

    /** The value under key when it is of the given type, else null. */
    @Nullable
    private static <T> T get(@Nullable Bundle extras, String key, Class<T> type) {
        // A null bundle, a missing key and a stored null all give null, because isInstance(null)
        // is false.
        Object value = extras == null ? null : extras.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
