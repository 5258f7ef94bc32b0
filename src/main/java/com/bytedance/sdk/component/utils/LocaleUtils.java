/*
 * Changes the locale that a context's resources answer in by updating their configuration in
 * place.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/** Switches the locale that a context's resources answer in. */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static void setLocale(Context context, String language, String region) {
        // A null or empty region gives a language-only locale; otherwise the region is upper-cased
        // with US rules, so "en" and "gb" give en_GB.
        Locale locale = TextUtils.isEmpty(region) ? new Locale(language) : new Locale(language, region.toUpperCase(Locale.US));
        Resources resources = context.getResources();
        // Copies the current configuration so that only its locale changes.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
