// Stand-in for the host: an in-memory repository, one map of items per project.
package org.talend.core.repository.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.repository.ProjectManager;
import org.talend.repository.RepositoryWorkUnit;
import org.talend.repository.model.IProxyRepositoryFactory;

public class ProxyRepositoryFactory implements IProxyRepositoryFactory {

    private static final ProxyRepositoryFactory INSTANCE = new ProxyRepositoryFactory();

    private final Map<Project, Map<String, Item>> items = new LinkedHashMap<>();

    private int saveCount;

    public static ProxyRepositoryFactory getInstance() {
        return INSTANCE;
    }

    public void create(Project project, Item item) {
        items.computeIfAbsent(project, p -> new LinkedHashMap<>()).put(item.getProperty().getId(), item);
    }

    /** A new item goes to the current project; a known one stays where it is. */
    @Override
    public void save(Item item) throws PersistenceException {
        saveCount++;
        if (items.values().stream().noneMatch(m -> m.get(item.getProperty().getId()) == item)) {
            create(ProjectManager.getInstance().getCurrentProject(), item);
        }
    }

    public int getSaveCount() {
        return saveCount;
    }

    public IRepositoryViewObject getLastVersion(Project project, String id) throws PersistenceException {
        Item item = items.getOrDefault(project, Map.of()).get(id);
        return item == null ? null : item::getProperty;
    }

    public IRepositoryViewObject getLastVersion(String id) throws PersistenceException {
        for (Project project : items.keySet()) {
            IRepositoryViewObject object = getLastVersion(project, id);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    public IRepositoryViewObject getLastVersion(String id, ERepositoryObjectType type) throws PersistenceException {
        IRepositoryViewObject object = getLastVersion(id);
        return object != null && ERepositoryObjectType.getItemType(object.getProperty().getItem()) == type ? object : null;
    }

    public List<IRepositoryViewObject> getAll(Project project, ERepositoryObjectType type) throws PersistenceException {
        List<IRepositoryViewObject> all = new ArrayList<>();
        for (Item item : items.getOrDefault(project, Map.of()).values()) {
            if (ERepositoryObjectType.getItemType(item) == type) {
                all.add(item::getProperty);
            }
        }
        return all;
    }

    @Override
    public void executeRepositoryWorkUnit(RepositoryWorkUnit workUnit) throws PersistenceException {
        // This stub runs the unit straight away on the caller's thread, while the host runs it
        // inside a repository transaction.
        workUnit.execute();
    }
}
