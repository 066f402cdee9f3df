// Stand-in for the host: only what the bundles call.
package org.talend.core.model.repository;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.RoutineItem;

public enum ERepositoryObjectType {
    BEANS, PROCESS_ROUTE;

    /** The stand-in holds beans and routes only. */
    public static ERepositoryObjectType getItemType(Item item) {
        return item instanceof RoutineItem ? BEANS : item instanceof ProcessItem ? PROCESS_ROUTE : null;
    }
}
