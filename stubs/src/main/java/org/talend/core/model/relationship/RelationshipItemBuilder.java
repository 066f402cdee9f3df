// Stand-in for the host: only what the bundles call.
package org.talend.core.model.relationship;

import java.util.LinkedHashSet;
import java.util.Set;

import org.talend.core.model.properties.Item;

/** Remembers which items had their relations refreshed. */
public class RelationshipItemBuilder {

    private static final RelationshipItemBuilder INSTANCE = new RelationshipItemBuilder();

    private final Set<String> updatedIds = new LinkedHashSet<>();

    public static RelationshipItemBuilder getInstance() {
        return INSTANCE;
    }

    public void addOrUpdateItem(Item item) {
        updatedIds.add(item.getProperty().getId());
    }

    public Set<String> getUpdatedIds() {
        return updatedIds;
    }
}
