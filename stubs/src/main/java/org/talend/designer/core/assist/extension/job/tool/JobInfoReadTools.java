// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.Process;

public class JobInfoReadTools {

    /** A required parameter left empty is an ERROR on its node. */
    public static List<Object> buildJobDesignProblems(Process process, List<String> nodeIds) {
        List<Object> problems = new ArrayList<>();
        for (Node node : process.getGraphicalNodes()) {
            if (nodeIds != null && !nodeIds.isEmpty() && !nodeIds.contains(node.getUniqueName())) {
                continue;
            }
            for (String param : node.getComponent().getRequiredParameters()) {
                Object value = node.getPropertyValue(param);
                if (value == null || value instanceof String s && StringUtils.isBlank(s.replace("\"", ""))) {
                    Map<String, Object> problem = new LinkedHashMap<>();
                    problem.put("severity", "ERROR");
                    problem.put("nodeName", node.getUniqueName());
                    problem.put("description", "Parameter " + param + " must be set.");
                    problems.add(problem);
                }
            }
        }
        return problems;
    }
}
