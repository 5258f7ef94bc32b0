package com.bytedance.sdk.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Tells whether the code runs in the app's main process, the one named after its package. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /**
     * Only a process named exactly the package name is main; "pkg:remote" is not. If the process
     * list is missing or lacks this pid, it counts as main.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }
}
