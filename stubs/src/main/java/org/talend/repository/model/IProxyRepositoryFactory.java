// Stand-in for the host: only what the bundles call.
package org.talend.repository.model;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;
import org.talend.repository.RepositoryWorkUnit;

public interface IProxyRepositoryFactory {

    void save(Item item) throws PersistenceException;

    void executeRepositoryWorkUnit(RepositoryWorkUnit workUnit) throws PersistenceException;
}
