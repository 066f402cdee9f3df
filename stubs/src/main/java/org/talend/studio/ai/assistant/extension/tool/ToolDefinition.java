// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.tool;

import java.util.List;

public record ToolDefinition(List<String> getParentSkillIds, String getId, List<Object> getTools) implements IToolDefinition {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String id;

        private List<String> parents;

        private List<Object> tools;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setParentSkillIds(List<String> ids) {
            this.parents = ids;
            return this;
        }

        public Builder setTools(List<Object> tools) {
            this.tools = tools;
            return this;
        }

        public ToolDefinition build() {
            return new ToolDefinition(parents, id, tools);
        }
    }
}
