// Stand-in for the host: only what the bundles call.
package org.talend.core.model.components;

import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;

public enum ComponentCategory {
    CATEGORY_4_DI("DI"), CATEGORY_4_CAMEL("CAMEL");

    private final String name;

    ComponentCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static ComponentCategory getComponentCategoryFromItem(Item item) {
        return ERepositoryObjectType.getItemType(item) == ERepositoryObjectType.PROCESS_ROUTE ? CATEGORY_4_CAMEL : CATEGORY_4_DI;
    }
}
