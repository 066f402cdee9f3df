package org.talend.camel.testcontainer.ui.models;

import org.talend.core.model.components.ComponentCategory;
import org.talend.testcontainer.core.ui.models.ETestContainerNodeType;
import org.talend.testcontainer.core.ui.models.TestContainerInputOutputComponent;

/**
 * Input or output component of a route test case, among the Camel components.
 */
public class RouteTestContainerInputOutputComponent extends TestContainerInputOutputComponent {

    public RouteTestContainerInputOutputComponent(ETestContainerNodeType nodeType) {
        super(nodeType);
    }

    @Override
    public String getCategory() {
        return ComponentCategory.CATEGORY_4_CAMEL.getName();
    }
}
