// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.activation;

import java.util.List;

import org.talend.studio.ai.assistant.extension.model.IFocusedItems;

public abstract class AbsActivationDetector {

    /** The framework's call: the agent ids to activate for what the user has in focus. */
    public List<String> detect(IFocusedItems focusedItems) {
        return detectAgents(focusedItems);
    }

    protected abstract List<String> detectAgents(IFocusedItems focusedItems);
}
