/*
 * Covers the route assistant extension. This includes its agent, tool and detector registration,
 * and the component-definition, route-info, design-problem and node read tools. It also checks
 * that an open editor's unsaved process wins over the stored route. A new DesignerFixture is built
 * before each test. Every tool call goes through call, which swaps single quotes for double quotes
 * and $id for the route id, so arguments can be written as compact JSON. check compares JSON
 * trees: key order is ignored, but array order, values and types must match.
 */
package org.talend.camel.designer.assist.extension.route;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.talend.camel.designer.assist.extension.DesignerFixture;
import org.talend.camel.designer.assist.extension.route.tool.RouteComponentReadTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteInfoReadTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteNodeReadTools;
import org.talend.camel.designer.ui.editor.RouteProcess;
import org.talend.designer.core.assist.extension.job.tool.model.JobInfoResult;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;
import org.talend.studio.ai.assistant.extension.tool.ToolInvoker;
import org.talend.studio.ai.assistant.extension.util.ExtensionUtils;

class RouteAssistantTest {

    private final RouteInfoReadTools info = new RouteInfoReadTools();

    private DesignerFixture f;

    /**
     * Rebuilt before each test so route edits and session state never carry over.
     */
    @BeforeEach
    void setUp() throws Exception {
        f = new DesignerFixture();
    }

    @Test
    void registrationAndActivation() throws Exception {
        var extension = new RouteAssistantExtension();
        var agents = extension.getAgentDefinitions();
        // Each entry is id, name and parent supervisors: the supervisor reports to the global
        // supervisor, and the editor reports to the route supervisor.
        assertEquals(List.of("supervisor_route Route Supervisor [supervisor_globalSupervisor]",
                "agent_route_editor Route Editor [supervisor_route]"),
                agents.stream().map(a -> a.getId() + " " + a.getName() + " " + a.getParentSupervisorIds()).toList());
        for (var agent : agents) {
            // Every prompt's first line is a markdown heading with the agent's name.
            assertEquals("# " + agent.getName(), agent.getPrompt().lines().findFirst().orElseThrow());
        }
        var tools = extension.getToolDefinitions();
        var toolIds = tools.stream().map(t -> t.getId()).toList();
        assertEquals(List.of("route.RouteInfoReadTools", "route.RouteComponentReadTools", "route.RouteNodeReadTools",
                "route.RouteNodeUpdateTools", "route.RouteUpdateTools", "route.RouteDescriptionUpdateTools"), toolIds);
        // One tool per definition, of the class its id names.
        assertEquals(toolIds, tools.stream().flatMap(t -> t.getTools().stream()).map(o -> "route." + o.getClass().getSimpleName()).toList());
        // The editor agent gets all six tools, in definition order.
        assertEquals(toolIds, agents.get(1).getToolIds());
        var detector = extension.getActivationDetectorDefinitions().get(0);
        assertEquals("activator.route.routeActivator [supervisor_route]", detector.getId() + " " + detector.getAgentIds());

        var activator = detector.getDetectors().get(0);
        // Only the first focused path activates the route supervisor; a jobs path and the
        // lowercase list form activate nothing.
        assertEquals(detector.getAgentIds(), activator.detect(IFocusedItems.of("repo/ROUTE/orders", List.of())));
        assertEquals(List.of(), activator.detect(IFocusedItems.of("repo/jobs/orders", List.of())));
        assertEquals(List.of(), activator.detect(IFocusedItems.of(List.of("/route/"), List.of())));
    }

    @Test
    void componentDefinitions() throws Throwable {
        RouteComponentReadTools components = new RouteComponentReadTools();
        String get = "getRouteComponentsDefinitions";
        String def = "{'componentName':'%s','category':'CAMEL','parameters':[{'name':'%s','default':'%s','required':%s}],"
                + "'connections':['ROUTE'],'description':'%s component'}";
        // Results keep request order and the blank name is skipped. ccTimer comes back under its
        // requested name with cTimer's parameter and description.
        check("[" + def.formatted("cTimer", "PERIOD", "1000", false, "cTimer") + "," + def.formatted("ccTimer", "PERIOD", "1000", false,
                "cTimer") + "," + def.formatted("cLog", "LOGGING_LEVEL", "INFO", true, "cLog") + "]",
                call(components, get, "{'componentNames':['cTimer',' ','ccTimer','cLog']}"));
        // An empty list, or any unknown name among known ones, fails the whole call.
        fails("componentNames must not be empty", () -> call(components, get, "{'componentNames':[]}"));
        fails("No Camel component found: cNone", () -> call(components, get, "{'componentNames':['cLog','cNone']}"));
    }

    @Test
    void routeInfoFromRepositoryAndOpenEditor() throws Throwable {
        // An empty scope means topology: each node has id, component, label and position, but no
        // parameters.
        var topology = read("{'routeId':'$id','scope':''}");
        assertEquals("topology", topology.scope);
        check("{'nodeId':'cTimer_1','component':'cTimer','label':'every second','posX':0,'posY':0}", topology.nodes.get(0));
        check("[{'from':'cTimer_1','to':'cSQL_1','type':'ROUTE','label':'route1'},"
                + "{'from':'cSQL_1','to':'cLog_1','type':'ROUTE','label':'row1'}]", topology.connections);
        // Every node is still listed in YAML order, so index 2 is cLog_1. Only the nodes named in
        // nodeIds carry parameters, including UNIQUE_NAME.
        var params = read("{'routeId':'$id','scope':'params','nodeIds':['cLog_1']}");
        check("{'UNIQUE_NAME':'cLog_1','LOGGING_LEVEL':'INFO'}", params.nodes.get(2).get("parameters"));
        assertEquals(List.of("cLog_1"), withParams(params));
        // In params scope without nodeIds, no node gets parameters.
        assertEquals(List.of(), withParams(read("{'routeId':'$id','scope':'params'}")));
        var full = read("{'routeId':'$id','scope':'full','nodeIds':['cSQL_1']}");
        assertEquals(List.of("cSQL_1"), withParams(full));
        // Full scope also adds the node's metadata, here the schema the fixture put on cSQL_1.
        check("[{'name':'cSQL_1','columns':[{'name':'id','talendType':'id_Integer'},{'name':'name','talendType':'id_String'}]}]",
                full.nodes.get(1).get("metadata"));
        // Scope is trimmed and case-insensitive, and full scope without nodeIds gives every node
        // its parameters.
        var all = read("{'routeId':'$id','scope':' FULL '}");
        assertEquals(List.of("cTimer_1", "cSQL_1", "cLog_1", "cSQLConnection_1", "cLog_2"), withParams(all));
        assertEquals(Map.of(), all.jobParameters);

        // The open editor's unsaved state wins over the repository.
        var process = new RouteProcess(f.route.getProperty());
        process.loadXmlFile();
        var edited = process.getProcessTypeSnapshot();
        // Index 4 is cLog_2. Removing it and pushing the snapshot back makes the editor's process
        // differ from the stored five-node route.
        edited.getNode().remove(4);
        process.updateProcess(edited);
        var page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        var editor = new AbstractMultiPageTalendEditor(process) {};
        page.openEditor(editor);
        try {
            // Four nodes instead of five proves the tool read the editor's process.
            assertEquals(4, read("{'routeId':'$id'}").nodes.size());
            // cLog_2 was the only problem and is absent in the editor copy, so no problems are
            // reported.
            assertEquals(List.of(), call(info, "getJobDesignProblems", "{'jobId':'$id'}"));
            fails("Route item id is empty", () -> read("{'routeId':' '}"));
        } finally {
            page.closeEditor(editor);
        }
    }

    @Test
    void designProblems() throws Throwable {
        // cLog_2 is reported because its required LOGGING_LEVEL is empty.
        check("[{'severity':'ERROR','nodeName':'cLog_2','description':'Parameter LOGGING_LEVEL must be set.'}]",
                call(info, "getJobDesignProblems", "{'jobId':'$id'}"));
        // Restricting to other nodes leaves cLog_2's problem out.
        assertEquals(List.of(), call(info, "getJobDesignProblems", "{'jobId':'$id','nodeIds':['cLog_1','cSQL_1']}"));
    }

    @Test
    void nodeDetailsAndConnectionSchemas() throws Throwable {
        RouteNodeReadTools nodes = new RouteNodeReadTools();
        String sql = "{'routeId':'$id','nodeId':'cSQL_1'}";
        var details = (Map<?, ?>) call(nodes, "readNodeDetails", sql);
        assertEquals(List.of("cSQL_1"), withParams((JobInfoResult) details.get("node content")));
        assertEquals("cSQL", ((Map<?, ?>) details.get("component definition")).get("componentName"));
        // Connection parameters come with their quotes stripped and the context reference left as
        // written; PASS is not included.
        check("{'nodeId':'cSQLConnection_1','DRIVER_CLASS':'org.h2.Driver','URL':'context.db_url','USER':'sa',"
                + "'USE_TRANSACTION':'false'}", details.get("cSQLConnection connection parameters"));
        // An unknown node yields a message string rather than an exception.
        assertEquals("Node cLog_9 not found.", call(nodes, "readNodeDetails", sql.replace("cSQL_1", "cLog_9")));

        // Incoming row shows the source node; outgoing row1 carries the schema the fixture tied to
        // it through metaname.
        check("{'incomingConnections':[{'connectionName':'route1','sourceNode':'cTimer_1','connectorName':'ROUTE'}],"
                + "'outgoingConnections':[{'connectionName':'row1','targetNode':'cLog_1','connectorName':'ROUTE','schemaColumns':["
                + "{'name':'id','type':'INTEGER','talendType':'id_Integer','length':10,'nullable':false,'isKey':true},"
                + "{'name':'name','type':'VARCHAR','talendType':'id_String','length':10,'nullable':true,'isKey':false}]}]}",
                call(nodes, "readConnectionMetadata", sql));
    }

    private Object call(Object tool, String method, String args) throws Throwable {
        return ToolInvoker.invoke(tool, method, f.session, args.replace('\'', '"').replace("$id", f.route.getProperty().getId()));
    }

    private JobInfoResult read(String args) throws Throwable {
        return (JobInfoResult) call(info, "getRouteInfo", args);
    }

    private static List<Object> withParams(JobInfoResult result) {
        // Lists, in node order, the ids of nodes whose entries carry parameters.
        return result.nodes.stream().filter(n -> n.containsKey("parameters")).map(n -> n.get("nodeId")).toList();
    }

    private static void check(String expected, Object actual) throws Exception {
        assertEquals(ExtensionUtils.objMapper.readTree(expected.replace('\'', '"')), ExtensionUtils.objMapper.valueToTree(actual));
    }

    private static void fails(String message, Executable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }
}
