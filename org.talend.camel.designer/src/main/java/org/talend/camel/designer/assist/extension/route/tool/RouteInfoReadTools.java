/*
 * Two assistant tools read a Camel route's process. getRouteInfo looks the process up through
 * RouteUtils, turns the scope text into a normalized value and hands both to the inherited
 * generateJobInfoResult. getJobDesignProblems rejects a null id, looks the process up through
 * StandardJobUtils and hands it to JobInfoReadTools.buildJobDesignProblems. The class holds no
 * fields, so the two tools share no state and can be called in any order.
 * RouteDescriptionUpdateTools creates a fresh instance and calls getRouteInfo with scope "full" to
 * feed its description prompt.
 */
package org.talend.camel.designer.assist.extension.route.tool;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.talend.camel.designer.assist.extension.route.util.RouteUtils;
import org.talend.designer.core.assist.extension.job.tool.AbsJobTools;
import org.talend.designer.core.assist.extension.job.tool.JobInfoReadTools;
import org.talend.designer.core.assist.extension.job.tool.model.JobInfoResult;
import org.talend.designer.core.assist.extension.job.util.StandardJobUtils;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

/**
 * Read route topology and current parameter values.
 */
public class RouteInfoReadTools extends AbsJobTools {

    /**
     * The returned JobInfoResult is also serialized to JSON by generateRouteDescription, so
     * changing what the full scope returns changes the text sent to the description agent.
     */
    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteInfoReadTools.getRouteInfo",
            value = """
                    Reads a Talend Studio Camel Route content.
                    Query all your needs in a single call.
                    Leave Route item ID blank to resolve from the currently active editor.
                    scope controls depth:
                      topology (default) — nodeId, component, label, posX, posY, and connections (from/to/type/label). No params.
                      params — topology fields plus current parameter values for the listed nodeIds only.
                      full — params + metadata + route-level parameters for listed nodeIds (or all nodes when nodeIds is empty).
                    Always start with scope=topology. Escalate to params or full only when current values are needed.
                    """)
    public JobInfoResult getRouteInfo(
            @AssistantRuntime IAssistantTaskSession session,
            @P("Route item ID") String routeId,
            @P("Read scope: topology | params | full") String scope,
            @P("Optional list of node IDs to scope detail reads (params/full scope).") List<String> nodeIds) throws Throwable {
        final org.talend.designer.core.ui.editor.process.Process studioProcess = RouteUtils.getProcessForRead(session, routeId);
        // A blank scope means "topology". Other values are trimmed and lowercased, so " FULL "
        // matches "full". Unrecognized values are passed on unchanged.
        final String scopeNorm = StringUtils.isBlank(scope) ? "topology" : scope.trim().toLowerCase();
        // The node list goes through untouched, null included, so any filtering by node id and any
        // handling of an unknown scope happen in generateJobInfoResult.
        return generateJobInfoResult(studioProcess, scopeNorm, nodeIds);
    }

    /**
     * The tool is registered under the getProblems name key, while the Java method and its jobId
     * parameter keep the job naming.
     */
    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteInfoReadTools.getProblems",
            value = """
                    Runs the Studio designer validator on the given Route and returns the resulting design issues
                    (severity ERROR, WARN, or INFO), each with the affected node name and a description.
                    Use this to check whether a Route or specific nodes have configuration problems.
                    """)
    public Object getJobDesignProblems(@AssistantRuntime IAssistantTaskSession session,
            @P("Route item ID") String jobId,
            @P("""
                    Optional list of node unique ids to filter issues by node.
                    Empty or null returns issues for all nodes in the Route.
                    """) List<String> nodeIds) throws Throwable {
        // A null id is rejected here, but an empty string is not.
        if (jobId == null) {
            throw new IllegalArgumentException("Route id is null");
        }
        // This tool looks the process up through StandardJobUtils rather than RouteUtils, and a
        // null result is reported as an unknown route.
        final org.talend.designer.core.ui.editor.process.Process studioProcess = StandardJobUtils.getProcessForRead(session, jobId);
        if (studioProcess == null) {
            // The message repeats the id exactly as it was received, so an empty id appears as
            // nothing after "Route".
            throw new IllegalArgumentException("No studio process found for Route " + jobId);
        }
        // A null or empty node list returns the issues for every node in the route.
        return JobInfoReadTools.buildJobDesignProblems(studioProcess, nodeIds);
    }
}
