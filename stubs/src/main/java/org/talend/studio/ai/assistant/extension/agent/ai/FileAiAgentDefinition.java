// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.agent.ai;

import java.util.List;

import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;

public record FileAiAgentDefinition(String getId, String getName, String getDescription, String getBundleId,
        String getPromptPath, List<String> getParentSupervisorIds, List<String> getToolIds, List<String> getKnowledgeIds)
        implements IAgentDefinition {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String id, name, description, bundleId, promptPath;

        private List<String> parents = List.of(), tools = List.of(), knowledge = List.of();

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setPromptPath(String promptPath) {
            this.promptPath = promptPath;
            return this;
        }

        public Builder setParentSupervisorIds(List<String> ids) {
            this.parents = ids;
            return this;
        }

        public Builder setToolIds(List<String> ids) {
            this.tools = ids;
            return this;
        }

        public Builder setKnowledgeIds(List<String> ids) {
            this.knowledge = ids;
            return this;
        }

        public FileAiAgentDefinition build() {
            return new FileAiAgentDefinition(id, name, description, bundleId, promptPath, parents, tools, knowledge);
        }
    }
}
