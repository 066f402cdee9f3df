// Stand-in for the host (the platform log needs OSGi): logs to stderr.
package org.eclipse.core.runtime;

public interface ILog {

    void info(String message);

    void warn(String message);
}
