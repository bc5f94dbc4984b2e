package io.minovo.mobile.launch;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start of the app as a program: main() runs FirstScreen under Robolectric, outside surefire. Args: [png path].
 * Exit code 0 when the app came up, 1 (and the stack trace on stderr) when not.
 */
public final class AppLauncher {
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty("app.png", args[0]);
        // Robolectric builds its class loader from java.class.path; Maven's class path (exec:exec) also lists the
        // AARs, whose classes are in target/classes already and one of which has a fonts/ folder that hides the
        // framework's fonts from native graphics
        String path = System.getProperty("java.class.path");
        System.setProperty("java.class.path", Arrays.stream(path.split(File.pathSeparator))
                .filter(entry -> !entry.endsWith(".aar"))
                .collect(Collectors.joining(File.pathSeparator)));
        Result result = new JUnitCore().run(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
