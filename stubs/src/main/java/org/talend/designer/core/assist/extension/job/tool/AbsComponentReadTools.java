// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.components.IComponent;

public abstract class AbsComponentReadTools {

    public static Map<String, Object> generateComponentDefinitionWithCatalog(String name, String category, IComponent component) {
        Map<String, Object> definition = new LinkedHashMap<>();
        definition.put("componentName", name);
        definition.put("category", category);
        List<Map<String, Object>> parameters = new ArrayList<>();
        component.getParameterDefaults().forEach((param, value) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", param);
            info.put("default", value);
            info.put("required", component.getRequiredParameters().contains(param));
            parameters.add(info);
        });
        definition.put("parameters", parameters);
        definition.put("connections", component.getConnectorTypes());
        definition.put("description", component.getDescription());
        return definition;
    }
}
