// Stand-in for the host: only what the bundles call.
package org.talend.commons.exception;

public class LoginException extends Exception {

    public LoginException(String message) {
        super(message);
    }
}
