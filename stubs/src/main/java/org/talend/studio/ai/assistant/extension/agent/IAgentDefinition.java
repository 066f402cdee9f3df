// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.agent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public interface IAgentDefinition {

    String getId();

    String getName();

    String getDescription();

    List<String> getParentSupervisorIds();

    List<String> getToolIds();

    /** The prompt file, read from the classpath of the bundle that names it. */
    String getPromptPath();

    default String getPrompt() throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(getPromptPath())) {
            if (in == null) {
                throw new IOException("Prompt not found: " + getPromptPath());
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
