/*
 * Process model for a route test case. The constructor starts with an empty test node list and
 * copies the Spring content from the property's item when it is a CamelProcessItem. It then sets
 * the components type to the Camel category name. The model reports itself as a Route, has subjobs
 * disabled and builds route-specific input/output components.
 */
package org.talend.camel.testcontainer.ui.models;

import java.util.ArrayList;

import org.talend.camel.core.model.camelProperties.CamelProcessItem;
import org.talend.camel.model.IRouteProcess;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.properties.Property;
import org.talend.testcontainer.core.ui.models.AbstractTestContainer;
import org.talend.testcontainer.core.ui.models.ETestContainerNodeType;
import org.talend.testcontainer.core.ui.models.TestContainerInputOutputComponent;

public class RouteTestContainerProcess extends AbstractTestContainer implements IRouteProcess {

    private static final String ROUTE = "Route"; //$NON-NLS-1$

    private String springContent = null;

    public RouteTestContainerProcess(Property property, ComponentCategory category) {
        super(property);
        this.setTestNodes(new ArrayList<>());
        // Runs after the test node list is set, so getProperty() must already return a property
        // from super(property).
        loadSpringContent();
        this.setComponentsType(ComponentCategory.CATEGORY_4_CAMEL.getName());
    }

    @Override
    public void loadJunitContainer() {
        super.loadJunitContainer();
    }

    private final void loadSpringContent() {
        // For any other item type, springContent stays null until setSpringContent is called.
        if (this.getProperty().getItem() instanceof CamelProcessItem) {
            this.springContent = ((CamelProcessItem) this.getProperty().getItem()).getSpringContent();
        }
    }

    public String getSpringContent() {
        return springContent;
    }

    public void setSpringContent(String springContent) {
        this.springContent = springContent;
    }

    @Override
    public boolean isSubjobEnabled() {
        return false;
    }

    @Override
    public String getElementName() {
        return ROUTE;
    }

    @Override
    protected TestContainerInputOutputComponent createTestContainerInputOutputComponent(ETestContainerNodeType nodeType) {
        return new RouteTestContainerInputOutputComponent(nodeType);
    }

    @Override
    public String getBaseHelpLink() {
        // Prefix for help links.
        return "org.talend.esb.help.";
    }

}
