package com.zentavia.goctapp.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric, outside of surefire: {@code mvn -q test-compile exec:exec@launch},
 * optionally with {@code -Dlaunch=GoctNewHomeActivity} (or another activity's simple or full name).
 */
public final class Main {
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].trim().isEmpty()) {
            System.setProperty("launch.activity", args[0].trim());
        }
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
