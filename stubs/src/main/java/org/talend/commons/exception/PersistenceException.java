// Stand-in for the host: only what the bundles call.
package org.talend.commons.exception;

public class PersistenceException extends Exception {

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
