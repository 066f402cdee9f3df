// Stand-in for the host (the platform log needs OSGi): logs to stderr.
package org.eclipse.core.runtime;

public class Platform {

    public static ILog getLog(Class<?> clazz) {
        return new ILog() {

            @Override
            public void info(String message) {
                System.err.println("INFO " + clazz.getSimpleName() + ": " + message);
            }

            @Override
            public void warn(String message) {
                System.err.println("WARN " + clazz.getSimpleName() + ": " + message);
            }
        };
    }
}
