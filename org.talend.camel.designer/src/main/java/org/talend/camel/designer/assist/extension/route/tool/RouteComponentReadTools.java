/*
 * Exposes one assistant tool that looks up Camel route component definitions by name. Each
 * requested name is resolved in the CAMEL category through the components factory, with a retry
 * that drops a leading "c". Each match is turned into a definition map by the inherited catalog
 * helper. Results come back in the order the names were given.
 */
package org.talend.camel.designer.assist.extension.route.tool;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.model.components.IComponent;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.assist.extension.job.tool.AbsComponentReadTools;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

/**
 * Read tools to get Talend Route component definitions.
 *
 */
public class RouteComponentReadTools extends AbsComponentReadTools {

    private static final String CAMEL_CATEGORY = "CAMEL";

    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteComponentReadTools.readComponentsDefinition",
            value = """
                    Returns an array of Camel Route component definitions requested. Each definition includes:
                    • componentName: the name of the component
                    • parameters: the available parameters
                    • connections: the acceptable connections (ROUTE type)
                    • description: a description of the component

                    Read all components in a single call.
                    All components are looked up in the CAMEL category (Route components).
                    """)
    public List<Object> getRouteComponentsDefinitions(
            @P("List of component names to look up (e.g. cTimer, cLog, cProcessor)") List<String> componentNames)
            throws Throwable {
        // A null or empty list is rejected up front, but a list holding only blank names passes
        // and returns an empty result.
        if (componentNames == null || componentNames.isEmpty()) {
            throw new IllegalArgumentException("componentNames must not be empty");
        }
        List<Object> result = new LinkedList<>();
        for (String componentName : componentNames) {
            if (StringUtils.isBlank(componentName)) {
                continue;
            }
            var searchName = componentName.trim();
            IComponent component = ComponentsFactoryProvider.getInstance().get(searchName, CAMEL_CATEGORY);
            // The fallback covers names given with a leading "c": for example, if "cTimer" is not
            // found, it is retried as "Timer". The check is case-sensitive, so "CTimer" gets no
            // retry.
            if (component == null && searchName.startsWith("c")) {
                searchName = searchName.substring(1);
                component = ComponentsFactoryProvider.getInstance().get(searchName, CAMEL_CATEGORY);
            }
            if (component == null) {
                // One unknown name aborts the whole call, discarding the definitions already
                // collected for earlier names.
                throw new IllegalArgumentException(String.format("No Camel component found: %s", componentName));
            }
            // The caller's original name, untrimmed and with any leading "c", is passed to the
            // helper rather than the resolved searchName.
            Map<String, Object> definition = generateComponentDefinitionWithCatalog(componentName, CAMEL_CATEGORY, component);
            result.add(definition);
        }
        return result;
    }
}
