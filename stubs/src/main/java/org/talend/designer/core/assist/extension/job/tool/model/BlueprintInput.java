// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An approved design: nodes and connections in the YAML shape of a process. */
public class BlueprintInput {

    public List<Map<String, Object>> nodes = new ArrayList<>();

    public List<Map<String, Object>> connections = new ArrayList<>();
}
