// Stand-in for the host: only what the bundles call.
package org.talend.testcontainer.core.ui.models;

import java.util.List;
import java.util.Map;

import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.components.IComponent;

/** The component of a test case's input or output node. */
public class TestContainerInputOutputComponent implements IComponent {

    private final ETestContainerNodeType nodeType;

    public TestContainerInputOutputComponent(ETestContainerNodeType nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public String getName() {
        return nodeType.getComponentName();
    }

    @Override
    public String getCategory() {
        return ComponentCategory.CATEGORY_4_DI.getName();
    }

    @Override
    public String getDescription() {
        return "Test case " + nodeType.name().toLowerCase();
    }

    @Override
    public Map<String, String> getParameterDefaults() {
        return Map.of();
    }

    @Override
    public List<String> getRequiredParameters() {
        return List.of();
    }

    @Override
    public List<String> getConnectorTypes() {
        return List.of(nodeType == ETestContainerNodeType.INPUT ? "OUTPUT" : "INPUT");
    }
}
