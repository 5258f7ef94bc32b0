// Stand-in for the native (C++) side of the cocos2d-x game: a Robolectric shadow, registered in
// robolectric.properties, that supplies AdmobConductor's static native methods. GetResourceDataString
// reads the named file from the app's assets, the screen size is the display's, and each callback
// prints one line with its name and arguments and is kept in EVENTS.
package org.cocos2dx.lib;

import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.AdmobConductor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdmobConductor.class)
public class ShadowAdmobConductor {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static void event(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String event = line.append(')').toString();
        System.out.println("native <- " + event);
        EVENTS.add(event);
    }

    private static DisplayMetrics display() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    }

    @Implementation
    public static String GetResourceDataString(String fileName) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Implementation
    public static float getScreenWidth() {
        return display().widthPixels;
    }

    @Implementation
    public static float getScreenHeight() {
        return display().heightPixels;
    }

    @Implementation
    public static void adViewDidReceiveAd(String name) {
        event("adViewDidReceiveAd", name);
    }

    @Implementation
    public static void adViewDidFailToReceiveAdWithError(String name, String msg) {
        event("adViewDidFailToReceiveAdWithError", name, msg);
    }

    @Implementation
    public static void adViewWillPresentScreen(String name) {
        event("adViewWillPresentScreen", name);
    }

    @Implementation
    public static void adViewWillDismissScreen(String name) {
        event("adViewWillDismissScreen", name);
    }

    @Implementation
    public static void adViewDidDismissScreen(String name) {
        event("adViewDidDismissScreen", name);
    }

    @Implementation
    public static void reward(String name, String type, double value) {
        event("reward", name, type, value);
    }

    @Implementation
    public static void onAdShowedFullScreen(String name) {
        event("onAdShowedFullScreen", name);
    }

    @Implementation
    public static void onInitialComplete(String adaptorsName, String readys, String latencys) {
        event("onInitialComplete", adaptorsName, readys, latencys);
    }
}
