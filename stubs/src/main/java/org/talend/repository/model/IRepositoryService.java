// Stand-in for the host: only what the bundles call.
package org.talend.repository.model;

public interface IRepositoryService {

    IProxyRepositoryFactory getProxyRepositoryFactory();
}
