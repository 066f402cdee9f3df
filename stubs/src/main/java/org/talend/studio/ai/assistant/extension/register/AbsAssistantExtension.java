// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.register;

import java.util.List;

import org.talend.studio.ai.assistant.extension.activation.IActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;
import org.talend.studio.ai.assistant.extension.tool.IToolDefinition;

public abstract class AbsAssistantExtension {

    public abstract List<IAgentDefinition> getAgentDefinitions();

    public abstract List<IToolDefinition> getToolDefinitions();

    public abstract List<IActivationDetectorDefinition> getActivationDetectorDefinitions();
}
