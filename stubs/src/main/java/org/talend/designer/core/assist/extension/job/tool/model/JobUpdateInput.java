// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** An overlay: node parameters by node id. */
public class JobUpdateInput {

    private Map<String, JobNodeUpdateInput> node = new LinkedHashMap<>();

    public Map<String, JobNodeUpdateInput> getNode() {
        return node;
    }

    public void setNode(Map<String, JobNodeUpdateInput> node) {
        this.node = node;
    }

    public static class JobNodeUpdateInput {

        public Map<String, Object> parameters = new LinkedHashMap<>();
    }
}
