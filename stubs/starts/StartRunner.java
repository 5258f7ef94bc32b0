// Not project code: launches one of the starts (a Robolectric-run class) from a plain main, handing the
// command's arguments on through a system property, since the sandbox loads its own copy of each class.
package starts;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class StartRunner {
    private static final String ARGS = "start.args";

    private StartRunner() {
    }

    public static void run(Class<?> start, String[] args) {
        System.setProperty(ARGS, String.join("\n", args));
        Result result = JUnitCore.runClasses(start);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // Robolectric leaves a non-daemon main thread behind, so the start ends the JVM itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static String[] args() {
        String joined = System.getProperty(ARGS, "");
        return joined.isEmpty() ? new String[0] : joined.split("\n");
    }
}
