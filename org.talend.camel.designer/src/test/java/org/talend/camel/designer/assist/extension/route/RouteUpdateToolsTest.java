/*
 * Drives the route update tools end to end against a DesignerFixture route. Each test calls a tool
 * method by name through ToolInvoker with a JSON argument string, then inspects the single
 * RouteModelConnection that the session holds. The connection keeps the proposed change in a model
 * snapshot until apply writes it into the route's process, and keep or revert settles it
 * afterwards. Along that path the tests check parameter values, the AI-enhanced tag on the route
 * property and the change summary. With an editor open on the route, apply also reaches the
 * editor's process, and the editor's command stack can undo the change.
 */
package org.talend.camel.designer.assist.extension.route;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.talend.camel.designer.assist.extension.DesignerFixture;
import org.talend.camel.designer.assist.extension.route.tool.RouteNodeUpdateTools;
import org.talend.camel.designer.assist.extension.route.tool.RouteUpdateTools;
import org.talend.camel.designer.assist.extension.route.tool.model.RouteModelConnection;
import org.talend.camel.designer.ui.editor.RouteProcess;
import org.talend.core.model.process.ElementParameterParser;
import org.talend.core.model.properties.helper.AiEnhancementTagHelper;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.service.JobYamlRepositoryService;
import org.talend.designer.core.assist.extension.job.tool.model.BlueprintInput;
import org.talend.designer.core.assist.extension.job.tool.model.UpdateJobResult;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.studio.ai.assistant.extension.model.Clarification;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;
import org.talend.studio.ai.assistant.extension.tool.ToolInvoker;

class RouteUpdateToolsTest {

    /**
     * Used to run pending UI events after the diff details are shown.
     */
    private final Display display = Display.getDefault();

    /**
     * JUnit creates a new instance for each test method by default, so each test starts from its
     * own fixture and session.
     */
    private final DesignerFixture fixture = new DesignerFixture();

    /**
     * The constructor must declare the checked exception because the fixture field initializer can
     * throw it.
     */
    RouteUpdateToolsTest() throws Exception {
    }

    /**
     * Wraps args in a JSON object led by the fixture route's id, so args must be bare
     * comma-separated members. For example, "\"nodeId\": \"cSQL_1\"" becomes {"routeId": "<id>",
     * "nodeId": "cSQL_1"}. The cast assumes that the named tool method returns an UpdateJobResult.
     */
    private UpdateJobResult call(Object tool, String method, String args) throws Throwable {
        return (UpdateJobResult) ToolInvoker.invoke(tool, method, fixture.session,
                "{\"routeId\": \"" + fixture.route.getProperty().getId() + "\", " + args + "}");
    }

    private RouteModelConnection connection() {
        // Exactly one connection must exist, so repeated tool calls on the same route reuse it
        // rather than adding another.
        assertEquals(1, fixture.session.getModelConnections().size());
        return (RouteModelConnection) fixture.session.getModelConnections().get(0);
    }

    /**
     * Returns the parameter value of the first node whose unique name matches, or null when no
     * node has that name.
     */
    private static Object value(ProcessType model, String node, String name) {
        return model.getNode().stream().filter(n -> node.equals(ElementParameterParser.getUNIQUENAME(n))).findFirst()
                .map(n -> n.getParameter(name).getValue()).orElse(null);
    }

    @Test
    void nodeUpdateIsReloadedAppliedKeptAndReverted() throws Throwable {
        // The same update fragment serves both the valid call and the unknown-node call.
        String query = "\"update\": {\"parameters\": {\"QUERY\": \"select id\"}}";
        assertTrue(call(new RouteNodeUpdateTools(), "updateNodeDetails", "\"nodeId\": \"cSQL_1\", " + query).success);
        RouteModelConnection connection = connection();
        // The new value is read from the connection's snapshot, not from the route's stored
        // process.
        assertEquals("select id", value(connection.getModel().getProcessTypeSnapshot(), "cSQL_1", "QUERY"));
        assertTrue(connection.isModified());
        // No editor is open for the route in this test, so the connection reports it as not
        // opened.
        assertFalse(connection.isOpened());
        // Reloading discards the pending change, which clears the modified flag.
        connection.reloadModel();
        assertFalse(connection.isModified());

        // An unknown node gives a failed result with a single error that names the node.
        UpdateJobResult failed = call(new RouteNodeUpdateTools(), "updateNodeDetails", "\"nodeId\": \"cNope_1\", " + query);
        assertEquals(List.of("Unknown node: cNope_1"), failed.errors);
        assertFalse(failed.success);
        // The change is issued again after the reload so that apply has something to write.
        call(new RouteNodeUpdateTools(), "updateNodeDetails", "\"nodeId\": \"cSQL_1\", " + query);
        connection.apply();
        assertEquals("select id", value(fixture.route.getProcess(), "cSQL_1", "QUERY"));
        connection.keep();
        connection.revert();
        // Revert restores the stored form, which is a quoted string literal, while the tool value
        // carried no quotes.
        assertEquals("\"select * from orders\"", value(fixture.route.getProcess(), "cSQL_1", "QUERY"));
        // Here revert follows keep and the tag stays set, whereas the blueprint test reverts
        // without keep and the tag is cleared.
        assertTrue(AiEnhancementTagHelper.isAiEnhanced(fixture.route.getProperty()));
    }

    @Test
    void sqlApprovalIsSharedAsClarification() throws Throwable {
        // The tool only returns a fixed message and stores a Clarification in the session's tools
        // data; the route is not changed.
        assertEquals("The SQL approval request was shown to the user.", ToolInvoker.invoke(new RouteNodeUpdateTools(),
                "requestSqlApproval", fixture.session, "{\"nodeId\": \"cSQL_1\", \"sqlQuery\": \"select 1\", \"description\": \"One\"}"));
        Clarification clarification = (Clarification) fixture.session.getSharedDataInTools(Clarification.KEY_CLARIFICATIONS_NEEDED);
        Clarification.Question approval = clarification.questions.get(0);
        // The first question is required, names the target node and offers Yes and No.
        assertEquals(List.of(false, "Apply the generated SQL to cSQL_1?", List.of("Yes", "No")),
                List.of(approval.optional, approval.text, approval.options));
        assertEquals(List.of(true, "Comment (optional)"),
                List.of(clarification.questions.get(1).optional, clarification.questions.get(1).text));
        // The global description joins the node, the SQL and the description with newlines, with a
        // blank line before the description.
        assertEquals("Node: cSQL_1\nSQL:\nselect 1\n\nOne",
                fixture.session.getSharedDataInTools(Clarification.KEY_CLARIFICATIONS_GLOBAL_DESCRIPTION));
    }

    @Test
    void blueprintIsSummarizedShownAppliedAndReverted() throws Throwable {
        // cLog_2 gives way to cLog_3, placed elsewhere and linked after cLog_1.
        fixture.session.shareDataInTools("bp", JobYamlRepositoryService.YAML.readValue(DesignerFixture.ROUTE_YAML
                .replace("cLog_2, component: cLog, position: {x: 100", "cLog_3, component: cLog, position: {x: 300")
                + "  - {source: cLog_1, target: cLog_3, type: ROUTE, label: row2}\n", BlueprintInput.class));
        // The agentic entry names the tools-data key "bp" under which the blueprint was stored.
        fixture.session.shareDataInAgentic("blueprintId", "bp");
        // Template whose %s is filled with the node to update in the blueprint.
        String bp = "\"blueprintId\": \"bp\", \"routeUpdate\": {\"node\": {\"%s\": {\"parameters\": {\"LOGGING_LEVEL\": \"WARN\"}}}}";
        assertEquals(List.of("Unknown node: cNope_1"), call(new RouteUpdateTools(), "updateRoute", bp.formatted("cNope_1")).errors);
        // The failed update still creates the connection, but it stays unmodified.
        assertFalse(connection().isModified());
        assertTrue(call(new RouteUpdateTools(), "updateRoute", bp.formatted("cLog_3")).success);
        // A successful update consumes the blueprint, so both shared entries are cleared.
        assertNull(fixture.session.getSharedDataInTools("bp"));
        assertNull(fixture.session.getSharedDataInAgentic("blueprintId"));
        RouteModelConnection connection = connection();
        assertEquals("WARN", value(connection.getModel().getProcessTypeSnapshot(), "cLog_3", "LOGGING_LEVEL"));
        ModificationDetails details = connection.getModificationDetails();
        // The summary puts one bold-labelled line each for components added, components removed
        // and connection changes.
        assertEquals("**Components added:** cLog_3\n**Components removed:** cLog_2\n**Connection changes:** + connection: row2",
                details.getSummary());

        details.showDiffDetails();
        // The empty loop runs until readAndDispatch reports no pending UI events, so the diff view
        // has finished activating before it is checked.
        while (display.readAndDispatch()) {
        }
        assertTrue(details.isActive());
        connection.apply();
        assertEquals("WARN", value(fixture.route.getProcess(), "cLog_3", "LOGGING_LEVEL"));
        assertTrue(AiEnhancementTagHelper.isAiEnhanced(fixture.route.getProperty()));
        // A second change applied in the same session keeps the tag the first one added.
        call(new RouteUpdateTools(), "updateRoute", "\"routeUpdate\": {\"node\": {\"cLog_3\": {\"parameters\": {\"LOGGING_LEVEL\": \"ERROR\"}}}}");
        // This call passes no blueprintId, so the update applies to the route as it is after the
        // first apply.
        connection.apply();
        assertEquals("ERROR", value(fixture.route.getProcess(), "cLog_3", "LOGGING_LEVEL"));
        assertTrue(AiEnhancementTagHelper.isAiEnhanced(fixture.route.getProperty()));
        // A single revert undoes both applied changes: the original five nodes come back with
        // cLog_2, the tag is cleared and the diff details go inactive.
        connection.revert();
        assertEquals(List.of("cTimer_1", "cSQL_1", "cLog_1", "cSQLConnection_1", "cLog_2"),
                fixture.route.getProcess().getNode().stream().map(ElementParameterParser::getUNIQUENAME).toList());
        assertFalse(AiEnhancementTagHelper.isAiEnhanced(fixture.route.getProperty()));
        assertFalse(details.isActive());
    }

    @Test
    void directUpdateAppliesThroughOpenEditor() throws Throwable {
        // A separate process loaded from the route is opened in an editor, so the tool finds the
        // route already opened.
        RouteProcess process = new RouteProcess(fixture.route.getProperty());
        process.loadXmlFile();
        AbstractMultiPageTalendEditor editor = new AbstractMultiPageTalendEditor(process) {};
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        page.openEditor(editor);
        try {
            assertTrue(call(new RouteUpdateTools(), "updateRoute",
                    "\"routeUpdate\": {\"node\": {\"cLog_2\": {\"parameters\": {\"LOGGING_LEVEL\": \"DEBUG\"}}}}").success);
            RouteModelConnection connection = connection();
            // Without a blueprint, the summary is a generic line about parameters.
            assertEquals("Route parameters modified", connection.getModificationDetails().getSummary());
            assertTrue(connection.isOpened());
            // The save count is read as a delta so the test can check that apply saves exactly
            // once.
            int saves = ProxyRepositoryFactory.getInstance().getSaveCount();
            connection.apply();
            assertEquals(saves + 1, ProxyRepositoryFactory.getInstance().getSaveCount());
            assertEquals("DEBUG", value(fixture.route.getProcess(), "cLog_2", "LOGGING_LEVEL"));
            // Apply also updates the node in the editor's in-memory process, not only the stored
            // route.
            assertEquals("DEBUG", process.getNodeByUniqueName("cLog_2").getPropertyValue("LOGGING_LEVEL"));
            ((CommandStack) editor.getTalendEditor().getAdapter(CommandStack.class)).undo();
            // Undo on the editor's command stack restores the editor node's empty value; the
            // stored route is not checked here.
            assertEquals("", process.getNodeByUniqueName("cLog_2").getPropertyValue("LOGGING_LEVEL"));
        } finally {
            // The page is shared, so the editor is closed even when an assertion fails.
            page.closeEditor(editor);
        }
    }
}
