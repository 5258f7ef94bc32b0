package com.bytedance.sdk.component.utils;

import java.io.File;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void delete(File file) {
        // listFiles is null for a plain file, so that is deleted directly. Children go first
        // because a directory is deleted only once empty. Failures are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
