// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.agent.supervisor;

import java.util.List;

import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;

/** A supervisor has no tools; its rule file is its prompt. */
public record FileSupervisorAgentDefinition(String getId, String getName, String getDescription, String getRuleBundleId,
        String getPromptPath, List<String> getKnowledgeIds, List<String> getParentSupervisorIds)
        implements IAgentDefinition {

    @Override
    public List<String> getToolIds() {
        return List.of();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String id, name, description, bundleId, path;

        private List<String> knowledge = List.of(), parents = List.of();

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

        public Builder setRuleBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setRuleContentPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setKnowledgeIds(List<String> ids) {
            this.knowledge = ids;
            return this;
        }

        public Builder setParentSupervisorIds(List<String> ids) {
            this.parents = ids;
            return this;
        }

        public FileSupervisorAgentDefinition build() {
            return new FileSupervisorAgentDefinition(id, name, description, bundleId, path, knowledge, parents);
        }
    }
}
