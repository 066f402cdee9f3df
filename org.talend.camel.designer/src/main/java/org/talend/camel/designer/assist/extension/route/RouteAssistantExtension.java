/*
 * Declares the route assistant to the AI assistant framework: two agents, six tools and one
 * activation detector, each list built fresh on every call. The agents form a chain under
 * supervisor_globalSupervisor: the route supervisor, whose rules come from a Markdown file, and
 * below it the route editor, whose prompt is another Markdown file and whose tool ids are exactly
 * the six registered by getToolDefinitions. The detector wraps RouteActivator and activates only
 * the route supervisor. The nested id classes hold the strings that tie agents, tools and detector
 * together.
 */
package org.talend.camel.designer.assist.extension.route;

import java.util.LinkedList;
import java.util.List;

import org.talend.camel.designer.assist.extension.route.activator.RouteActivator;
import org.talend.camel.designer.assist.extension.route.tool.RouteComponentReadTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteDescriptionUpdateTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteInfoReadTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteNodeReadTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteNodeUpdateTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteUpdateTools;
import org.talend.camel.designer.i18n.Messages;
import org.talend.studio.ai.assistant.extension.activation.ActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.activation.IActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;
import org.talend.studio.ai.assistant.extension.agent.ai.FileAiAgentDefinition;
import org.talend.studio.ai.assistant.extension.agent.supervisor.FileSupervisorAgentDefinition;
import org.talend.studio.ai.assistant.extension.register.AbsAssistantExtension;
import org.talend.studio.ai.assistant.extension.tool.IToolDefinition;
import org.talend.studio.ai.assistant.extension.tool.ToolDefinition;

/**
 * Registers the route assistant: supervisor, editor agent with every route tool, tools, detector.
 */
public class RouteAssistantExtension extends AbsAssistantExtension {

    /**
     * Bundle both agents load their Markdown from; the supervisor passes it as its rule bundle and
     * the editor as its prompt bundle.
     */
    public static final String BUNDLE_ID = "org.talend.camel.designer";
    /** Resolved inside BUNDLE_ID, so the prompt files must ship in that bundle. */
    public static final String AGENT_ROOT_PATH = "resources/prompt/extension/route/agent/";
    /**
     * Folder within BUNDLE_ID holding the supervisor's rule file, RouteSupervisor.md.
     */
    public static final String SUPERVISOR_ROOT_PATH = "resources/prompt/extension/route/supervisor/";

    @Override
    public List<IAgentDefinition> getAgentDefinitions() {
        // The supervisor has no tools; the editor lists it as its parent supervisor, which puts
        // the editor one level below it.
        List<IAgentDefinition> agents = new LinkedList<>();
        agents.add(FileSupervisorAgentDefinition.builder()
                .setId(AgentIds.RouteSupervisor)
                .setName(Messages.getString("RouteAssistantExtension.supervisor_route"))
                .setDescription("Manages reading, checking and changing Talend Studio Camel Routes.\n")
                .setRuleBundleId(BUNDLE_ID)
                .setRuleContentPath(SUPERVISOR_ROOT_PATH + "RouteSupervisor.md")
                .setKnowledgeIds(List.of("k_jobDesignHandbook"))
                .setParentSupervisorIds(List.of("supervisor_globalSupervisor"))
                .build());
        // The editor's description tells callers the request must carry the Route item ID; it
        // draws on two knowledge ids where the supervisor uses one.
        agents.add(FileAiAgentDefinition.builder()
                .setId(AgentIds.RouteEditor)
                .setName(Messages.getString("RouteAssistantExtension.agent.routeEditor"))
                .setDescription("Reads a Camel Route and proposes changes for the user to apply or reject.\n"
                        + "The `request` parameter MUST contain the Route item ID.\n")
                .setBundleId(BUNDLE_ID)
                .setPromptPath(AGENT_ROOT_PATH + "RouteEditor.md")
                .setParentSupervisorIds(List.of(AgentIds.RouteSupervisor))
                .setToolIds(ToolIds.getRouteEditorToolSet())
                .setKnowledgeIds(List.of("k_projectInfo", "k_jobDesignHandbook"))
                .build());
        return agents;
    }

    @Override
    public List<IToolDefinition> getToolDefinitions() {
        // Each definition wraps one new tool instance under its id from ToolIds; calling this
        // twice gives two separate sets of instances.
        List<IToolDefinition> tools = new LinkedList<>();
        // The editor gets them all through getRouteEditorToolSet.
        tools.add(new ToolDefinition(null, ToolIds.RouteInfoReadTools, List.of(new RouteInfoReadTools())));
        tools.add(new ToolDefinition(null, ToolIds.RouteComponentReadTools, List.of(new RouteComponentReadTools())));
        tools.add(new ToolDefinition(null, ToolIds.RouteNodeReadTools, List.of(new RouteNodeReadTools())));
        tools.add(new ToolDefinition(null, ToolIds.RouteNodeUpdateTools, List.of(new RouteNodeUpdateTools())));
        tools.add(new ToolDefinition(null, ToolIds.RouteUpdateTools, List.of(new RouteUpdateTools())));
        tools.add(new ToolDefinition(null, ToolIds.RouteDescriptionUpdateTools, List.of(new RouteDescriptionUpdateTools())));
        return tools;
    }

    @Override
    public List<IActivationDetectorDefinition> getActivationDetectorDefinitions() {
        List<IActivationDetectorDefinition> detectors = new LinkedList<>();
        // The single RouteActivator is tied to RouteSupervisor alone, not to the editor.
        detectors.add(new ActivationDetectorDefinition(ActivatorIds.RouteActivator,
                List.of(AgentIds.RouteSupervisor), List.of(new RouteActivator())));
        return detectors;
    }

    /** RouteActivator returns the literal "supervisor_route". */
    public static class AgentIds {

        /**
         * Id that the editor names as its parent and the detector activates.
         */
        public static final String RouteSupervisor = "supervisor_route";

        public static final String RouteEditor = "agent_route_editor";
    }

    /**
     * Tool ids are "route." followed by the tool class name.
     */
    public static class ToolIds {

        public static final String RouteInfoReadTools = "route.RouteInfoReadTools";

        public static final String RouteComponentReadTools = "route.RouteComponentReadTools";

        public static final String RouteNodeReadTools = "route.RouteNodeReadTools";

        public static final String RouteNodeUpdateTools = "route.RouteNodeUpdateTools";

        public static final String RouteUpdateTools = "route.RouteUpdateTools";

        public static final String RouteDescriptionUpdateTools = "route.RouteDescriptionUpdateTools";

        /** Each id here must match a tool registered in getToolDefinitions. */
        public static List<String> getRouteEditorToolSet() {
            // Returns all six ids; a tool added to getToolDefinitions but not here is registered
            // without being in the editor's tool list.
            return List.of(RouteInfoReadTools, RouteComponentReadTools, RouteNodeReadTools,
                    RouteNodeUpdateTools, RouteUpdateTools, RouteDescriptionUpdateTools);
        }
    }

    public static class ActivatorIds {

        /**
         * Id of the one detector definition built in getActivationDetectorDefinitions.
         */
        public static final String RouteActivator = "activator.route.routeActivator";
    }
}
