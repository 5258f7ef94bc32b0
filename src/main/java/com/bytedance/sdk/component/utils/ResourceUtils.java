package com.bytedance.sdk.component.utils;

import android.content.Context;

/** Looks resources up by name in the app's package. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The string resource of that name; throws Resources.NotFoundException when there is none. */
    public static String getString(Context context, String name) {
        // The name is looked up in the app's package. An unknown name resolves to id 0, which is
        // what makes getString throw.
        return context.getResources().getString(
                context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
