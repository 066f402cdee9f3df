/*
 * Sets up a host for the route assistant and the route tooling, fills a repository with demo data,
 * and then runs one mode chosen by the first argument. main takes the default SWT display,
 * startHost registers services, an agent runtime and five Camel component definitions, and
 * buildDemo creates two projects, two beans and the route parsed from ROUTE_YAML, so both calls
 * come before any mode. Every mode reads the stored route back by ROUTE_ID: showExtensions prints
 * what the extensions in EXTENSIONS declare, callTool invokes one of their tools and applies or
 * reverts the changes it reports, migrate runs the cFile migration task, wizard drives the route
 * test container wizard, and debug calls the debug service.
 */
package org.talend.camel.example;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.talend.camel.core.model.camelProperties.BeanItem;
import org.talend.camel.core.model.camelProperties.CamelProcessItem;
import org.talend.camel.debugger.core.DebugRouteService;
import org.talend.camel.designer.assist.extension.bean.BeanAssistantExtension;
import org.talend.camel.designer.assist.extension.route.RouteAssistantExtension;
import org.talend.camel.designer.migration.MoveCFileAdvArgsMigrationTask;
import org.talend.camel.designer.ui.editor.RouteProcess;
import org.talend.camel.testcontainer.ui.editor.CamelTestContainerEditorInput;
import org.talend.camel.testcontainer.ui.wizard.NewRouteTestContainerWizard;
import org.talend.commons.ui.runtime.service.IAiAssistantService.IFocusedItem;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.general.Project;
import org.talend.core.model.process.INode;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.Property;
import org.talend.core.model.properties.RoutineItem;
import org.talend.core.model.properties.helper.AiEnhancementTagHelper;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.runprocess.IDebugProcessService;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.service.IJobYamlRepositoryService;
import org.talend.core.service.IProcessCompareUiService;
import org.talend.core.service.JobYamlRepositoryService;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.assist.extension.job.tool.model.BlueprintInput;
import org.talend.designer.core.model.utils.emf.talendfile.ColumnType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.nodes.NodePart;
import org.talend.repository.ProjectManager;
import org.talend.studio.ai.assistant.extension.activation.IActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;
import org.talend.studio.ai.assistant.extension.model.AssistantTaskSession;
import org.talend.studio.ai.assistant.extension.model.Clarification;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;
import org.talend.studio.ai.assistant.extension.model.IModelConnection;
import org.talend.studio.ai.assistant.extension.register.AbsAssistantExtension;
import org.talend.studio.ai.assistant.extension.tool.IToolDefinition;
import org.talend.studio.ai.assistant.extension.tool.ToolInvoker;
import org.talend.studio.ai.assistant.extension.util.ExtensionUtils;
import org.talend.testcontainer.core.testConProperties.TestContainerItem;

/**
 * Does the host's part on the stand-in host: registers its services and the Camel components, builds a demo
 * project, loads the assistant extensions, and starts the job the arguments name.
 */
public class StudioHostExample {

    /**
     * Id under which buildDemo stores the demo route; callTool, migrate and wizard fetch the
     * route's last version with it, and wizard also records it as the test container's original
     * job id.
     */
    private static final String ROUTE_ID = "route-orders";

    /**
     * Demo route in the YAML form read by JobYamlRepositoryService.applyYaml: six nodes and two
     * ROUTE connections, cTimer_1 to cSQL_1 to cLog_1, while cSQLConnection_1, cLog_2 and cFile_1
     * take part in no connection. Each \\" leaves \" in the text, which YAML reads as a quote, so
     * text values are stored as quoted Java strings, for example "select * from ORDERS" with its
     * quotes. cSQL_1 names cSQLConnection_1 in CONNECTION_FACOTRY_CONFIGURATION, whose URL is
     * context.db_url from the context buildDemo adds. Under MoveCFileAdvArgsUtil.migrate, the
     * charset row on cFile_1 would replace CHARSET's ISO-8859-1 with UTF-8 and the readLock row
     * would stay in the table.
     */
    private static final String ROUTE_YAML = """
            nodes:
              - {name: cTimer_1, component: cTimer, label: every second, position: {x: 50, y: 50}, parameters: {PERIOD: "1000"}}
              - {name: cSQL_1, component: cSQL, position: {x: 200, y: 50},
                 parameters: {CONNECTION_FACOTRY_CONFIGURATION: cSQLConnection_1, QUERY: "\\"select * from ORDERS\\""}}
              - {name: cLog_1, component: cLog, position: {x: 350, y: 50}, parameters: {LOGGING_LEVEL: INFO}}
              - {name: cSQLConnection_1, component: cSQLConnection, position: {x: 50, y: 200},
                 parameters: {DRIVER_CLASS: "\\"org.h2.Driver\\"", URL: context.db_url, USER: "\\"sa\\"", PASS: "\\"\\""}}
              - {name: cLog_2, component: cLog, position: {x: 200, y: 200}, parameters: {LOGGING_LEVEL: WARN}}
              - {name: cFile_1, component: cFile, position: {x: 350, y: 200}, parameters: {PATH: "\\"/tmp/out\\"", CHARSET: "\\"ISO-8859-1\\"",
                 ADVARGUMENTS: [{ARGUMENT: "\\"charset\\"", VALUE: "\\"UTF-8\\""}, {ARGUMENT: "\\"fileExist\\"", VALUE: "\\"Append\\""},
                                {ARGUMENT: "\\"readLock\\"", VALUE: "\\"changed\\""}]}}
            connections:
              - {source: cTimer_1, target: cSQL_1, type: ROUTE, label: route1}
              - {source: cSQL_1, target: cLog_1, type: ROUTE, label: row1}
            """;

    /**
     * The extensions this host loads; showExtensions walks them in this order and callTool
     * searches their tool definitions for the id given as the first argument.
     */
    private static final List<AbsAssistantExtension> EXTENSIONS = List.of(new BeanAssistantExtension(), new RouteAssistantExtension());

    public static void main(String[] args) throws Throwable {
        // The default display is taken first, on the main thread; wizard later pumps the dialog's
        // events through it.
        Display display = Display.getDefault();
        startHost();
        buildDemo();
        // No argument selects the listing; a first argument that is none of the mode names is
        // treated as a tool id, so a tool named "migrate", "wizard" or "debug" could not be called
        // from here.
        switch (args.length == 0 ? "" : args[0]) {
        case "" -> showExtensions();
        case "migrate" -> migrate();
        // The arguments after "wizard" are the node labels whose check boxes get ticked; with
        // none, no box is ticked.
        case "wizard" -> wizard(display, List.of(args).subList(1, args.length));
        case "debug" -> debug();
        default -> callTool(args);
        }
    }

    /**
     * Registers the repository YAML service, a compare UI service that has only the interface's
     * default methods, and DebugRouteService as the debug service, which debug later fetches back
     * by its interface.
     */
    private static void startHost() {
        GlobalServiceRegister services = GlobalServiceRegister.getDefault();
        services.registerService(IJobYamlRepositoryService.class, new JobYamlRepositoryService());
        services.registerService(IProcessCompareUiService.class, new IProcessCompareUiService() {});
        services.registerService(IDebugProcessService.class, new DebugRouteService());
        // There is no language model here: the agent answers with the nodes the request names.
        AssistantTaskSession.setAgentRuntime((agentId, params) -> {
            // Each "nodeId":"X","component":"Y" pair in the request text becomes one entry, so a
            // request holding {"nodeId":"cLog_1","component":"cLog"} yields "A route of 1 nodes:
            // cLog_1 (cLog)."; the pattern allows no spaces between the keys, and a missing
            // request becomes the text "null", which matches nothing and yields "A route of 0
            // nodes: .".
            Matcher node = Pattern.compile("\"nodeId\":\"(\\w+)\",\"component\":\"(\\w+)\"").matcher(String.valueOf(params.get("request")));
            List<String> nodes = new ArrayList<>();
            while (node.find()) {
                nodes.add(node.group(1) + " (" + node.group(2) + ")");
            }
            return "A route of " + nodes.size() + " nodes: " + String.join(", ", nodes) + ".";
        });
        // Each call gives a component name, its required parameter names and then its default
        // parameters as name, value pairs; here FILE_EXIST defaults to Override, LOGGING_LEVEL to
        // INFO and PERIOD to 1000.
        component("cTimer", List.of(), "PERIOD", "1000");
        component("cSQL", List.of("CONNECTION_FACOTRY_CONFIGURATION", "QUERY"), "CONNECTION_FACOTRY_CONFIGURATION", "", "QUERY", "");
        component("cSQLConnection", List.of("DRIVER_CLASS", "URL"), "DRIVER_CLASS", "", "URL", "", "USER", "", "PASS", "", "DRIVER_JAR", "");
        component("cLog", List.of(), "LOGGING_LEVEL", "INFO");
        component("cFile", List.of("PATH"), "PATH", "", "CHARSET", "", "FILE_EXIST", "Override", "ADVARGUMENTS", "");
    }

    /**
     * Pairs up defaults as key, value, so ("PERIOD", "1000") becomes PERIOD=1000; an odd count
     * throws ArrayIndexOutOfBoundsException on the last key, a repeated key keeps its later value,
     * and the LinkedHashMap keeps the given order. Every definition is registered with "CAMEL" and
     * the single type ROUTE.
     */
    private static void component(String name, List<String> required, String... defaults) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < defaults.length; i += 2) {
            params.put(defaults[i], defaults[i + 1]);
        }
        ComponentsFactoryProvider.getInstance().register(
                new IComponent.Definition(name, "CAMEL", "The Camel " + name + " component.", params, required, List.of("ROUTE")));
    }

    /** A current project with a bean and the route, and a referenced project with a second bean. */
    private static void buildDemo() throws Exception {
        // DEMO becomes the current project and references LIBRARY, so the demo holds bean-order
        // and the route while bean-shared lives in the referenced project.
        Project demo = new Project("DEMO");
        Project library = new Project("LIBRARY");
        demo.getReferencedProjects().add(library);
        ProjectManager.getInstance().setCurrentProject(demo);
        bean(demo, "bean-order", "OrderBean", "public class __TEMPLATE__ {\n    public String hello() {\n        return \"hi\";\n    }\n}\n");
        bean(library, "bean-shared", "SharedBean", "public class SharedBean {\n}\n");

        // The item starts with an empty ProcessType so RouteProcess has a model to load; the YAML
        // is applied to that loaded process, and the snapshot taken afterwards is the model edited
        // below and put back on the item just before the item is created.
        CamelProcessItem route = new CamelProcessItem();
        route.setProperty(new Property(ROUTE_ID, "orders"));
        route.getProperty().setDescription("Reads the orders.");
        route.setProcess(new ProcessType());
        RouteProcess process = new RouteProcess(route.getProperty());
        process.loadXmlFile();
        new JobYamlRepositoryService().applyYaml(process, ROUTE_YAML);
        ProcessType model = process.getProcessTypeSnapshot();

        // The database URL is a context variable whose default comes from the environment.
        String url = System.getProperty("demo.db.url", System.getenv().getOrDefault("DEMO_DB_URL", "jdbc:h2:mem:demo;DB_CLOSE_DELAY=-1"));
        // The URL comes from the demo.db.url system property, else the DEMO_DB_URL environment
        // variable, else the in-memory H2 default. Only an in-memory H2 URL gets the ORDERS table
        // created here; DB_CLOSE_DELAY=-1 in the default keeps that database alive after this
        // connection closes. Any other URL is stored in the context as given.
        if (url.startsWith("jdbc:h2:mem:")) {
            try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
                connection.createStatement().execute(
                        "CREATE TABLE IF NOT EXISTS ORDERS (ID INT PRIMARY KEY, CUSTOMER VARCHAR(64) NOT NULL, AMOUNT DECIMAL(10, 2))");
            }
        }
        // A single context named Default holds db_url, the variable cSQLConnection_1 in ROUTE_YAML
        // refers to as context.db_url, and defaultContext names that same context.
        ContextType context = new ContextType();
        context.set("name", "Default");
        ContextParameterType dbUrl = new ContextParameterType();
        dbUrl.set("name", "db_url");
        dbUrl.set("value", url);
        context.getContextParameter().add(dbUrl);
        model.getContext().add(context);
        model.set("defaultContext", "Default");

        // Schema named after cSQL_1, with a key ID column of id_Integer and a non-key CUSTOMER
        // column of id_String; each row reads name, source type, type, key. The table's AMOUNT
        // column has no column here.
        MetadataType schema = new MetadataType();
        schema.set("name", "cSQL_1");
        for (String[] column : new String[][] { { "ID", "INTEGER", "id_Integer", "true" }, { "CUSTOMER", "VARCHAR", "id_String", "false" } }) {
            ColumnType type = new ColumnType();
            type.set("name", column[0]);
            type.set("sourceType", column[1]);
            type.set("type", column[2]);
            type.set("key", column[3]);
            schema.getColumn().add(type);
        }
        // Index 1 relies on the node order of ROUTE_YAML, where cSQL_1 is second; connection 1 is
        // cSQL_1 to cLog_1 (row1), which its metaname points at this schema.
        model.getNode().get(1).getMetadata().add(schema);
        model.getConnection().get(1).set("metaname", "cSQL_1");
        route.setProcess(model);
        // Created in DEMO, the current project, where each mode looks the route up by ROUTE_ID.
        ProxyRepositoryFactory.getInstance().create(demo, route);
    }

    /**
     * The source is stored as UTF-8 bytes in the item's content, and callTool decodes bean content
     * with the same charset.
     */
    private static void bean(Project project, String id, String label, String source) {
        BeanItem bean = new BeanItem();
        bean.setProperty(new Property(id, label));
        bean.setContent(new ByteArray());
        bean.getContent().setInnerContent(source.getBytes(StandardCharsets.UTF_8));
        ProxyRepositoryFactory.getInstance().create(project, bean);
    }

    private static void showExtensions() throws Exception {
        // One focus has no input text and the bean-order item selected, the other has only input
        // text naming /Route/orders; every detector is tried on both.
        IFocusedItems beanFocus = IFocusedItems.of(null, List.of(IFocusedItem.of(IFocusedItem.Types.BeanItemId, Map.of(IFocusedItem.Keys.id, "bean-order"))));
        IFocusedItems routeFocus = IFocusedItems.of("Explain /Route/orders", List.of());
        // Only the first tool of each tool definition and the first detector of each detector
        // definition are printed.
        for (AbsAssistantExtension extension : EXTENSIONS) {
            System.out.println(extension.getClass().getSimpleName());
            for (IAgentDefinition agent : extension.getAgentDefinitions()) {
                System.out.println("  agent " + agent.getId() + " \"" + agent.getName() + "\" under " + agent.getParentSupervisorIds()
                        + ", prompt " + agent.getPrompt().length() + " chars, tools " + agent.getToolIds());
            }
            for (IToolDefinition tool : extension.getToolDefinitions()) {
                System.out.println("  tool " + tool.getId() + " " + tool.getTools().get(0).getClass().getSimpleName());
            }
            for (IActivationDetectorDefinition detector : extension.getActivationDetectorDefinitions()) {
                System.out.println("  detector " + detector.getId() + " -> " + detector.getAgentIds() + ": on a focused bean "
                        + detector.getDetectors().get(0).detect(beanFocus) + ", on \"" + routeFocus.getInput() + "\" "
                        + detector.getDetectors().get(0).detect(routeFocus));
            }
        }
    }

    /** toolId method 'json arguments' [apply|reject|keep] [blueprint json, shared as "blueprint"]. */
    private static void callTool(String[] args) throws Throwable {
        // The first tool definition across EXTENSIONS whose id equals the first argument supplies
        // its first tool; an unknown id throws IllegalArgumentException before any session is
        // made.
        Object tool = EXTENSIONS.stream().flatMap(e -> e.getToolDefinitions().stream()).filter(t -> t.getId().equals(args[0]))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No tool " + args[0])).getTools().get(0);
        AssistantTaskSession session = new AssistantTaskSession();
        // A fifth argument is parsed as a BlueprintInput and shared under "blueprint" before the
        // call, so the tool can read it from the session.
        if (args.length > 4) {
            session.shareDataInTools("blueprint", ExtensionUtils.objMapper.readValue(args[4], BlueprintInput.class));
        }
        // The second argument names the tool method and the third holds its JSON arguments,
        // defaulting to "{}"; a single argument throws ArrayIndexOutOfBoundsException here.
        Object result = ToolInvoker.invoke(tool, args[1], session, args.length > 2 ? args[2] : "{}");
        System.out.println(ExtensionUtils.objMapper.writerWithDefaultPrettyPrinter().writeValueAsString(result));
        // When the tool asked for clarifications, the session holds them with a global
        // description, and both are printed.
        if (session.getSharedDataInTools(Clarification.KEY_CLARIFICATIONS_NEEDED) != null) {
            System.out.println("asks the user: " + ExtensionUtils.objMapper.writeValueAsString(session.getSharedDataInTools(Clarification.KEY_CLARIFICATIONS_NEEDED))
                    + "\n" + session.getSharedDataInTools(Clarification.KEY_CLARIFICATIONS_GLOBAL_DESCRIPTION));
        }
        // The fourth argument picks what happens to each change; with none, changes are only
        // listed.
        String action = args.length > 3 ? args[3] : "";
        for (IModelConnection connection : session.getModelConnections()) {
            System.out.println("change " + connection.getModificationDetails().getLabel() + ": " + connection.getModificationDetails().getSummary());
            if (!action.isEmpty()) {
                // reject reverts; any other action applies, and keep is called only for "keep" and
                // only after apply returned true. For example "keep" with apply returning false
                // prints "keep: false" without calling keep, while "apply" applies and never
                // keeps.
                boolean done = action.equals("reject") ? connection.revert() : connection.apply() && (!action.equals("keep") || connection.keep());
                System.out.println(action + ": " + done);
            }
            // Bean changes print the changed bean's latest source, looked up by the connection's
            // id; every other change prints the demo route reloaded by ROUTE_ID, with its
            // description, purpose, AI tag and YAML.
            if (connection.getType() == ERepositoryObjectType.BEANS) {
                RoutineItem bean = (RoutineItem) ProxyRepositoryFactory.getInstance().getLastVersion(connection.getId()).getProperty().getItem();
                System.out.println("bean source, AI tag " + AiEnhancementTagHelper.isAiEnhanced(bean) + ":\n"
                        + new String(bean.getContent().getInnerContent(), StandardCharsets.UTF_8));
            } else {
                Property property = ProxyRepositoryFactory.getInstance().getLastVersion(ROUTE_ID).getProperty();
                RouteProcess route = new RouteProcess(property);
                route.loadXmlFile();
                System.out.println("route description: " + property.getDescription() + "\nroute purpose: " + property.getPurpose()
                        + "\nAI tag: " + AiEnhancementTagHelper.isAiEnhanced(property) + "\n" + new JobYamlRepositoryService().generateDiJobYaml(route));
            }
        }
    }

    private static void migrate() throws Exception {
        MoveCFileAdvArgsMigrationTask task = new MoveCFileAdvArgsMigrationTask();
        // The task runs on the stored route's last version; the later lookup of the first cFile
        // node throws NoSuchElementException if the route has none.
        CamelProcessItem route = (CamelProcessItem) ProxyRepositoryFactory.getInstance().getLastVersion(ROUTE_ID).getProperty().getItem();
        System.out.println("migration: " + task.execute(route));
        task.getRecords().forEach(r -> System.out.println("  " + r.type() + " " + r.message() + ": '" + r.oldValue() + "' -> '" + r.newValue() + "'"));
        NodeType cFile = route.getProcess().getNode().stream().filter(n -> n.getComponentName().equals("cFile")).findFirst().orElseThrow();
        cFile.getElementParameter().forEach(p -> System.out.println("  " + p.getName() + " = " + p.getValue()));
    }

    /** Opens the route and the wizard, ticks the standalone nodes named in the arguments, and finishes. */
    private static void wizard(Display display, List<String> nodesToCopy) throws Exception {
        RouteProcess process = new RouteProcess(ProxyRepositoryFactory.getInstance().getLastVersion(ROUTE_ID).getProperty());
        process.loadXmlFile();
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new AbstractMultiPageTalendEditor(process) {});
        NewRouteTestContainerWizard wizard = new NewRouteTestContainerWizard(null);
        // The anonymous subclass exposes WizardDialog's protected finishPressed as finish, so the
        // code can finish the wizard as if its Finish button were pressed.
        var dialog = new WizardDialog(null, wizard) {

            void finish() {
                finishPressed();
            }
        };
        // Without blocking, open returns at once and the code can switch pages, tick boxes and
        // finish the dialog itself.
        dialog.setBlockOnOpen(false);
        dialog.open();
        // The wizard must have at least two pages; the second is the page whose controls tick
        // searches.
        System.out.println("wizard pages: " + wizard.getPages()[0].getTitle() + " / " + wizard.getPages()[1].getDescription());
        dialog.showPage(wizard.getPages()[1]);
        tick((Composite) wizard.getPages()[1].getControl(), nodesToCopy);
        // The original job id is set before finishing; the last print reads it back from the saved
        // item to show what was stored.
        wizard.getProcessItem().getTestContainerProcess().setOriginalJobID(ROUTE_ID);
        dialog.finish();
        // readAndDispatch returns false once the event queue is empty, so this loop runs the
        // events queued by finishing and then stops.
        while (display.readAndDispatch()) {
        }
        System.out.println("generation types: " + wizard.getRouteGenerationTypes());
        List<INode> copied = new ArrayList<>();
        // Each copied NodePart's model is cast to Node, so the parts must wrap designer nodes.
        wizard.getCopiedNodes().forEach(part -> copied.add((Node) part.getModel()));
        System.out.println("copied nodes: " + copied.stream().map(INode::getUniqueName).toList());

        TestContainerItem testCase = wizard.getProcessItem();
        CamelTestContainerEditorInput input = new CamelTestContainerEditorInput(testCase, true, ROUTE_ID, copied, true, false);
        System.out.println("loaded " + input.getLoadedProcess().getClass().getSimpleName() + " of " + input.getLoadedProcess().getComponentsType()
                + ", original job id " + input.getLoadedProcess().getOriginalJobID());
        // After saving with a no-op monitor, the test case's last version is read back from the
        // repository to print its stored original job id.
        System.out.println("saved: " + input.saveProcess(new NullProgressMonitor(), null, false) + ", original job id "
                + ((TestContainerItem) ProxyRepositoryFactory.getInstance().getLastVersion(testCase.getProperty().getId()).getProperty()
                        .getItem()).getTestContainerProcess().getOriginalJobID());
    }

    /**
     * Walks the widget tree depth first. A Button is ticked only when its data is a NodePart and
     * its text is one of the labels; setSelection fires no event in SWT, so a Selection event is
     * sent by hand for the wizard's listeners to see the tick. Any other Composite is searched
     * recursively, so buttons nested at any depth are found.
     */
    private static void tick(Composite composite, List<String> labels) {
        for (Control control : composite.getChildren()) {
            if (control instanceof Button button && button.getData() instanceof NodePart && labels.contains(button.getText())) {
                button.setSelection(true);
                button.notifyListeners(SWT.Selection, new Event());
            } else if (control instanceof Composite child) {
                tick(child, labels);
            }
        }
    }

    private static void debug() {
        // Fetches whatever startHost registered for IDebugProcessService, here DebugRouteService,
        // and calls both methods; the print shows only that they returned.
        IDebugProcessService service = (IDebugProcessService) GlobalServiceRegister.getDefault().getService(IDebugProcessService.class);
        service.debugProcess();
        service.debugKill();
        System.out.println(service.getClass().getSimpleName() + ": debugProcess and debugKill returned");
    }
}
