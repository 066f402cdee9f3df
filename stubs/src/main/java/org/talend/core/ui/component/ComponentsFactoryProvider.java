// Stand-in for the host: a registry of components the host fills.
package org.talend.core.ui.component;

import java.util.HashMap;
import java.util.Map;

import org.talend.core.model.components.IComponent;

public class ComponentsFactoryProvider {

    private static final ComponentsFactoryProvider INSTANCE = new ComponentsFactoryProvider();

    private final Map<String, IComponent> components = new HashMap<>();

    public static ComponentsFactoryProvider getInstance() {
        return INSTANCE;
    }

    public void register(IComponent component) {
        components.put(component.getCategory() + "/" + component.getName(), component);
    }

    /**
     * Finds only registered components; the host's factory loads installed ones.
     */
    public IComponent get(String name, String category) {
        return components.get(category + "/" + name);
    }
}
