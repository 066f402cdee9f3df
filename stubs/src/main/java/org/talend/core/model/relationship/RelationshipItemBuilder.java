// Stand-in for the host: only what the bundles call.
package org.talend.core.model.relationship;

import org.talend.core.model.properties.Item;

public class RelationshipItemBuilder {

    private static final RelationshipItemBuilder INSTANCE = new RelationshipItemBuilder();

    public static RelationshipItemBuilder getInstance() {
        return INSTANCE;
    }

    /** Items of the stand-in repository refer to no others, so there is no relation to index. */
    public void addOrUpdateItem(Item item) {
    }
}
