// Host stand-in: the start command. It runs the game on the host (Robolectric) and drives it by
// typed commands (see StartSession). Run: mvn -q test-compile exec:java
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        // MID's GL thread and the app's own threads would keep the JVM up.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
