/*
 * Builds the shared test setup for the route and bean assistant tests. The static block runs once
 * per class load. It registers the YAML and process-compare services, an agent runtime that echoes
 * the agent id and request, and five stub Camel component definitions. Each instance then runs its
 * field initializers before the constructor body. Those create two uniquely named projects and
 * store one bean in each. The constructor then links the second project as a reference of the
 * first and makes the first current. It stores the orders route built from ROUTE_YAML, then adds a
 * Default context holding db_url and a two-column schema on cSQL_1 and its outgoing connection.
 */
package org.talend.camel.designer.assist.extension;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.talend.camel.core.model.camelProperties.BeanItem;
import org.talend.camel.core.model.camelProperties.CamelProcessItem;
import org.talend.camel.designer.ui.editor.RouteProcess;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.service.IJobYamlRepositoryService;
import org.talend.core.service.IProcessCompareUiService;
import org.talend.core.service.JobYamlRepositoryService;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.repository.ProjectManager;
import org.talend.studio.ai.assistant.extension.model.AssistantTaskSession;

/**
 * What the host holds for the designer tests: the Camel components, the YAML and compare services,
 * and a fresh current project with a referenced one, a bean in each, and the demo route.
 */
public class DesignerFixture {

    /**
     * Five nodes and two ROUTE connections; cSQLConnection_1 and cLog_2 stay unconnected. cSQL_1
     * names cSQLConnection_1 in its connection parameter, and that node's URL is the bare
     * reference context.db_url, which the constructor defines. String values keep their own double
     * quotes. cLog_2 leaves its required LOGGING_LEVEL empty, which makes it the single design
     * problem RouteAssistantTest expects.
     */
    public static final String ROUTE_YAML = """
            nodes:
              - {name: cTimer_1, component: cTimer, label: every second, position: {x: 0, y: 0}, parameters: {PERIOD: "1000"}}
              - {name: cSQL_1, component: cSQL, position: {x: 100, y: 0},
                 parameters: {CONNECTION_FACOTRY_CONFIGURATION: cSQLConnection_1, QUERY: "\\"select * from orders\\""}}
              - {name: cLog_1, component: cLog, position: {x: 200, y: 0}, parameters: {LOGGING_LEVEL: INFO}}
              - {name: cSQLConnection_1, component: cSQLConnection, position: {x: 0, y: 100},
                 parameters: {DRIVER_CLASS: "\\"org.h2.Driver\\"", URL: context.db_url, USER: "\\"sa\\"", PASS: "\\"secret\\"", USE_TRANSACTION: "false"}}
              - {name: cLog_2, component: cLog, position: {x: 100, y: 100}, parameters: {LOGGING_LEVEL: ""}}
            connections:
              - {source: cTimer_1, target: cSQL_1, type: ROUTE, label: route1}
              - {source: cSQL_1, target: cLog_1, type: ROUTE, label: row1}
            """;

    /**
     * Kept in a field because the same instance is both registered globally and used by route to
     * apply the YAML.
     */
    public static final IJobYamlRepositoryService YAML = new JobYamlRepositoryService();

    static {
        GlobalServiceRegister.getDefault().registerService(IJobYamlRepositoryService.class, YAML);
        GlobalServiceRegister.getDefault().registerService(IProcessCompareUiService.class, new IProcessCompareUiService() {});
        // The stub answers "<agentId> answered: <request>", so tests can see which agent was asked
        // and with what request text.
        AssistantTaskSession.setAgentRuntime((agentId, params) -> agentId + " answered: " + params.get("request"));
        // The list argument names the required parameters: cTimer has none, while cLog's
        // LOGGING_LEVEL is required even though it defaults to INFO.
        component("cTimer", Map.of("PERIOD", "1000"), List.of());
        component("cSQL", Map.of("CONNECTION_FACOTRY_CONFIGURATION", "", "QUERY", ""), List.of("CONNECTION_FACOTRY_CONFIGURATION", "QUERY"));
        component("cSQLConnection", Map.of("DRIVER_CLASS", "", "URL", "", "USER", "", "PASS", "", "USE_TRANSACTION", "false"),
                List.of("DRIVER_CLASS", "URL"));
        component("cLog", Map.of("LOGGING_LEVEL", "INFO"), List.of("LOGGING_LEVEL"));
        component("cFile", Map.of("PATH", "", "CHARSET", "", "ADVARGUMENTS", ""), List.of("PATH"));
    }

    /**
     * A random suffix keeps the projects of separate fixture instances apart.
     */
    public final Project project = new Project("P" + UUID.randomUUID());

    public final Project referenced = new Project("R" + UUID.randomUUID());

    public final AssistantTaskSession session = new AssistantTaskSession();

    /**
     * The stored source keeps the __TEMPLATE__ placeholder; BeanAssistantTest expects the read and
     * apply tools to show it with the bean's name instead.
     */
    public final BeanItem bean = bean(project, "OrderBean", "public class __TEMPLATE__ {}");

    /**
     * Stored only in the referenced project, so finding it proves lookups also search the current
     * project's references.
     */
    public final BeanItem referencedBean = bean(referenced, "SharedBean", "public class SharedBean {}");

    /**
     * Assigned in the constructor, after the current project is set.
     */
    public final CamelProcessItem route;

    public DesignerFixture() throws Exception {
        project.getReferencedProjects().add(referenced);
        ProjectManager.getInstance().setCurrentProject(project);
        route = route(project, "orders", ROUTE_YAML);
        // This is the same ProcessType object the item holds, so the context and schema added
        // below land in the stored route the tools read.
        ProcessType model = route.getProcess();
        ContextType context = new ContextType();
        context.set("name", "Default");
        ContextParameterType url = new ContextParameterType();
        url.set("name", "db_url");
        url.set("value", "jdbc:h2:mem:fixture");
        context.getContextParameter().add(url);
        model.getContext().add(context);
        model.set("defaultContext", "Default");
        MetadataType schema = new MetadataType();
        schema.set("name", "cSQL_1");
        schema.getColumn().add(column("id", "INTEGER", "id_Integer", true));
        schema.getColumn().add(column("name", "VARCHAR", "id_String", false));
        // Index 1 is cSQL_1 in YAML order, and connection index 1 is its row1 link to cLog_1.
        // Naming the schema in metaname ties that connection to these columns, which
        // readConnectionMetadata reports.
        model.getNode().get(1).getMetadata().add(schema);
        model.getConnection().get(1).set("metaname", "cSQL_1");
    }

    /**
     * Each definition gets the category CAMEL, the description "<name> component" and ROUTE as its
     * only connection type; RouteAssistantTest's expected component JSON matches this shape.
     */
    private static void component(String name, Map<String, String> defaults, List<String> required) {
        ComponentsFactoryProvider.getInstance().register(
                new IComponent.Definition(name, "CAMEL", name + " component", defaults, required, List.of("ROUTE")));
    }

    /**
     * Gives the item a random id and the given label, stores the source as UTF-8 bytes, and
     * creates the item in the given project. BeanAssistantTest also calls it to add extra beans.
     */
    public static BeanItem bean(Project project, String label, String source) {
        BeanItem item = new BeanItem();
        item.setProperty(new Property(UUID.randomUUID().toString(), label));
        item.setContent(new ByteArray());
        item.getContent().setInnerContent(source.getBytes(StandardCharsets.UTF_8));
        ProxyRepositoryFactory.getInstance().create(project, item);
        return item;
    }

    public static CamelProcessItem route(Project project, String label, String yaml) throws Exception {
        CamelProcessItem item = new CamelProcessItem();
        item.setProperty(new Property(UUID.randomUUID().toString(), label));
        item.setProcess(new ProcessType());
        RouteProcess process = new RouteProcess(item.getProperty());
        // The process is loaded from the item whose empty ProcessType was set just above, so the
        // YAML is applied to an empty route.
        process.loadXmlFile();
        // applyYaml returns the problems it found; any single one aborts the fixture with the
        // whole list as the message.
        List<String> errors = YAML.applyYaml(process, yaml);
        if (!errors.isEmpty()) {
            throw new IllegalStateException(errors.toString());
        }
        // The item stores a snapshot of the built process, not the live RouteProcess.
        item.setProcess(process.getProcessTypeSnapshot());
        ProxyRepositoryFactory.getInstance().create(project, item);
        return item;
    }

    /**
     * Length is fixed at 10 and nullable is the inverse of key, so the key column id is
     * non-nullable; RouteAssistantTest expects these exact values.
     */
    private static ColumnType column(String name, String sourceType, String type, boolean key) {
        ColumnType column = new ColumnType();
        column.set("name", name);
        column.set("sourceType", sourceType);
        column.set("type", type);
        column.set("length", 10);
        column.set("nullable", !key);
        column.set("key", key);
        return column;
    }
}
