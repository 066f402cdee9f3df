// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.tool;

import java.util.List;

public interface IToolDefinition {

    String getId();

    List<String> getParentSkillIds();

    List<Object> getTools();
}
