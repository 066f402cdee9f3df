// Stand-in for the host: reports to stderr.
package org.talend.commons.ui.runtime.exception;

public class ExceptionHandler {

    public static void process(Throwable e) {
        e.printStackTrace();
    }
}
