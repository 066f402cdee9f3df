// Stand-in for the host: only what the bundles call.
package org.talend.core.runtime;

import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryService;

public class CoreRuntimePlugin {

    private static final CoreRuntimePlugin INSTANCE = new CoreRuntimePlugin();

    public static CoreRuntimePlugin getInstance() {
        return INSTANCE;
    }

    public IRepositoryService getRepositoryService() {
        return ProxyRepositoryFactory::getInstance;
    }
}
