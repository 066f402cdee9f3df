// Stand-in for the host: only what the bundles call.
package org.talend.repository;

import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;

public abstract class RepositoryWorkUnit {

    private final String name;

    private boolean avoidUnloadResources;

    private boolean avoidUpdate;

    public RepositoryWorkUnit(String name) {
        this.name = name;
    }

    protected abstract void run() throws LoginException, PersistenceException;

    /** The repository runs the unit; a login failure reaches the caller as a persistence failure. */
    public void execute() throws PersistenceException {
        try {
            run();
        } catch (LoginException e) {
            throw new PersistenceException(e);
        }
    }

    public void setAvoidUnloadResources(boolean avoidUnloadResources) {
        this.avoidUnloadResources = avoidUnloadResources;
    }

    public void setAvoidUpdate(boolean avoidUpdate) {
        this.avoidUpdate = avoidUpdate;
    }
}
