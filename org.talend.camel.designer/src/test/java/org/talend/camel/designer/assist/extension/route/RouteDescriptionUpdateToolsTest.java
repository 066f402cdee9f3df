package org.talend.camel.designer.assist.extension.route;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.talend.camel.designer.assist.extension.DesignerFixture;
import org.talend.camel.designer.assist.extension.route.tool.RouteDescriptionUpdateTools;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.assist.extension.job.tool.model.JobDescriptionResult;
import org.talend.studio.ai.assistant.extension.model.IModelConnection;
import org.talend.studio.ai.assistant.extension.tool.ToolInvoker;

/**
 * Tests reading, generating and proposing route description and purpose changes. The constructor
 * gives the fixture route a description with trailing spaces and a purpose. call wraps the route
 * id and any extra JSON members into one argument object, and update returns
 * updateRouteDescription's result. Proposals are staged as a model connection in the fixture
 * session: the property takes the new values on apply and gets the old ones back on revert.
 */
class RouteDescriptionUpdateToolsTest {

    private final DesignerFixture fixture = new DesignerFixture();

    private final Property property = fixture.route.getProperty();

    RouteDescriptionUpdateToolsTest() throws Exception {
        // The trailing spaces show that reading returns the raw text while APPEND trims it before
        // joining.
        property.setDescription("Reads orders.  ");
        property.setPurpose("Audit");
    }

    /**
     * Extra arguments must start with a comma, since they follow the routeId member inside the
     * braces.
     */
    private Object call(String method, String args) throws Throwable {
        return ToolInvoker.invoke(new RouteDescriptionUpdateTools(), method, fixture.session,
                "{\"routeId\": \"" + property.getId() + "\"" + args + "}");
    }

    private JobDescriptionResult update(String args) throws Throwable {
        return (JobDescriptionResult) call("updateRouteDescription", args);
    }

    @Test
    void readAndGenerateFromTheRouteContent() throws Throwable {
        JobDescriptionResult read = (JobDescriptionResult) call("readRouteDescription", "");
        assertEquals(List.of("Reads orders.  ", "Audit"), List.of(read.description, read.purpose));
        String generated = (String) call("generateRouteDescription", "");
        // Generation goes through the internal description agent. The fixture runtime echoes the
        // request, which shows the prompt includes node names and the SQL query.
        assertTrue(generated.startsWith("agent_di_job_internalJobDescription answered: Based on"), generated);
        assertTrue(generated.contains("cSQLConnection_1") && generated.contains("select * from orders"), generated);

        assertEquals("Can't find route process with id: nope", assertThrows(IllegalArgumentException.class,
                () -> ToolInvoker.invoke(new RouteDescriptionUpdateTools(), "readRouteDescription", fixture.session,
                        "{\"routeId\": \"nope\"}")).getMessage());
        assertEquals("Route item id is empty", assertThrows(IllegalArgumentException.class,
                () -> ToolInvoker.invoke(new RouteDescriptionUpdateTools(), "readRouteDescription", fixture.session,
                        "{\"routeId\": \" \"}")).getMessage());
    }

    @Test
    void proposalIsStagedReplacedAppliedAndRejected() throws Throwable {
        // The new description is trimmed.
        assertEquals("Logs them.", update(", \"description\": \" Logs them. \"").newDescription);
        JobDescriptionResult appended = update(", \"description\": \"Logs them.\", \"mode\": \"APPEND\"");
        // APPEND joins the trimmed old text and the new one with a blank line.
        assertEquals("Reads orders.\n\nLogs them.", appended.newDescription);
        assertEquals("Route documentation update proposed: description. Waiting for Apply/Reject in Studio.", appended.message);
        JobDescriptionResult purpose = update(", \"purpose\": \" Route audit \"");
        // A purpose-only proposal keeps the current description as stored and trims the purpose.
        assertEquals(List.of("Reads orders.  ", "Route audit"), List.of(purpose.newDescription, purpose.purpose));
        assertEquals("The route already has this description/purpose, nothing was changed.",
                update(", \"purpose\": \"Audit\"").message);
        assertThrows(IllegalArgumentException.class, () -> update(", \"description\": \" \""));
        // Blank and over-20,000-character descriptions are rejected.
        assertThrows(IllegalArgumentException.class, () -> update(", \"description\": \"" + "x".repeat(20_001) + "\""));

        List<IModelConnection> connections = fixture.session.getModelConnections();
        // Several successful proposals leave one connection: each new proposal replaces the staged
        // one instead of adding another.
        assertEquals(1, connections.size());
        update(", \"description\": \"Logs them.\", \"purpose\": \"Logging\"");
        connections.get(0).apply();
        assertEquals(List.of("Logs them.", "Logging"), List.of(property.getDescription(), property.getPurpose()));
        // Revert restores the originals exactly, trailing spaces included.
        connections.get(0).revert();
        assertEquals(List.of("Reads orders.  ", "Audit"), List.of(property.getDescription(), property.getPurpose()));
    }
}
