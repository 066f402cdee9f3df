/*
 * Decides which assistant agents to activate for the current focus: a string input whose
 * lowercased text contains "/route" activates supervisor_route, and anything else yields an empty
 * list.
 */
package org.talend.camel.designer.assist.extension.route.activator;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.talend.studio.ai.assistant.extension.activation.AbsActivationDetector;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;

public class RouteActivator extends AbsActivationDetector {

    @Override
    protected List<String> detectAgents(IFocusedItems focusedItems) {
        final Set<String> agents = new HashSet<>();

        Object input = focusedItems.getInput();

        // The match is a case-insensitive substring test, so an input such as "X/Routes/y" also
        // matches, while non-string inputs never do.
        if (input instanceof String s && s.toLowerCase().contains("/route")) {
            agents.add("supervisor_route");
        }

        return new LinkedList<>(agents);
    }

}
