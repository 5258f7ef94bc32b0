// Not project code: the game's start. It starts AppActivity, calls AdmobConductor.launchAdmob() as the
// native game does once the ad layer is laid out, then for each argument "method:name" calls that
// static method of AdmobConductor ("setAutoCache:false" takes a boolean) and prints what it returns,
// letting the main looper run between calls so the callbacks (printed by the native side) arrive.
package starts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;

import org.cocos2dx.cpp.AdmobConductor;
import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    public static void main(String[] args) {
        StartRunner.run(GameStart.class, args);
    }

    /** Runs the main looper while the game's background threads post to it. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        System.out.println("== launchAdmob()");
        AdmobConductor.launchAdmob();
        settle();
        for (String arg : StartRunner.args()) {
            String name = arg.substring(0, arg.indexOf(':'));
            String value = arg.substring(arg.indexOf(':') + 1);
            Object result = null;
            for (Method method : AdmobConductor.class.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == 1) {
                    result = method.invoke(null, method.getParameterTypes()[0] == boolean.class
                            ? (Object) Boolean.parseBoolean(value) : value);
                }
            }
            System.out.println("== " + arg + (result != null ? " -> " + result : ""));
            settle();
        }
    }
}
