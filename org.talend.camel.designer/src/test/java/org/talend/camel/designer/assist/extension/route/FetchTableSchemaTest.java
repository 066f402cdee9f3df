/*
 * Checks the fetchTableSchemaFromDatabase tool against a live in-memory H2 database. The test
 * points the route's db_url context value at a fresh database. It lists the H2 jar and one absent
 * jar as DRIVER_JAR rows of the cSQLConnection node, and sets talend.library.folder to the jar's
 * folder. The tool then resolves the connection parameters, loads the driver and reads the column
 * metadata. The system property is cleared in finally so it cannot leak into other tests.
 */
package org.talend.camel.designer.assist.extension.route;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.talend.camel.designer.assist.extension.DesignerFixture;
import org.talend.camel.designer.assist.extension.route.tool.RouteNodeReadTools;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.studio.ai.assistant.extension.model.AssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.ToolInvoker;

class FetchTableSchemaTest {

    private final DesignerFixture fixture;

    FetchTableSchemaTest() throws Exception {
        fixture = new DesignerFixture();
    }

    private Object fetch(AssistantTaskSession session, String nodeId, String table) throws Throwable {
        // Arguments are formatted into JSON without escaping, so node ids and table names here
        // must not contain quotes.
        return ToolInvoker.invoke(new RouteNodeReadTools(), "fetchTableSchemaFromDatabase", session,
                "{\"routeId\":\"%s\",\"nodeId\":\"%s\",\"tableName\":\"%s\"}".formatted(fixture.route.getProperty().getId(), nodeId, table));
    }

    @Test
    void tableSchemaComesFromTheDatabaseTheContextNames() throws Throwable {
        // A random name keeps databases apart. DB_CLOSE_DELAY=-1 keeps the in-memory database
        // alive after this connection closes, so the table is still there for the tool's own
        // connection.
        String url = "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1";
        // Uses the same user and password as the fixture's cSQLConnection_1 parameters.
        try (Connection c = DriverManager.getConnection(url, "sa", "secret")) {
            c.createStatement().execute("CREATE TABLE orders (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL, amount DECIMAL(10,2))");
        }
        // This is db_url, the only parameter of the only context; changing its value in place
        // changes what the tool resolves.
        ContextParameterType dbUrl = fixture.route.getProcess().getContext().get(0).getContextParameter().get(0);
        dbUrl.set("value", url);
        // DRIVER_JAR names a jar in the library folder.
        File h2 = new File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Node index 3 is cSQLConnection_1. JAR_NAME values are quoted like other string
        // parameters, and the missing.jar row must not stop the fetch.
        ElementParameterType jars = new ElementParameterType("TABLE", "DRIVER_JAR", null);
        jars.setRows(List.of(Map.of("JAR_NAME", "\"" + h2.getName() + "\""), Map.of("JAR_NAME", "\"missing.jar\"")));
        fixture.route.getProcess().getNode().get(3).getElementParameter().add(jars);
        System.setProperty("talend.library.folder", h2.getParent());
        try {
            Map<?, ?> schema = (Map<?, ?>) fetch(fixture.session, "cSQL_1", "orders");
            assertEquals("H2", schema.get("dbType"));
            // H2 reports upper-case names and VARCHAR as CHARACTER VARYING. INT gives length 32,
            // precision 0. DECIMAL(10,2) maps to id_BigDecimal with length 10 and precision 2. The
            // primary key is non-nullable with isKey true.
            assertEquals("[{name=ID, type=INTEGER, talendType=id_Integer, length=32, precision=0, nullable=false, isKey=true}, "
                    + "{name=NAME, type=CHARACTER VARYING, talendType=id_String, length=40, precision=0, nullable=false, isKey=false}, "
                    + "{name=AMOUNT, type=DECIMAL, talendType=id_BigDecimal, length=10, precision=2, nullable=true, isKey=false}]",
                    schema.get("columns").toString());
            // Asking through the connection node gives the same schema as asking through the cSQL
            // node that uses it.
            assertEquals(schema, fetch(fixture.session, "cSQLConnection_1", "orders"));
            // Unknown tables and wrong node types come back as message strings, not exceptions.
            assertEquals("No schema found or failed to connect for table: nope", fetch(fixture.session, "cSQL_1", "nope"));
            assertEquals("Node cLog_1 is not a cSQL or cSQLConnection component (found: cLog).", fetch(fixture.session, "cLog_1", "orders"));
            // Only a bare context reference is resolved; an expression around one is reported.
            ElementParameterType urlParam = fixture.route.getProcess().getNode().get(3).getParameter("URL");
            urlParam.setValue("\"jdbc:\" + context.db_url");
            assertTrue(fetch(new AssistantTaskSession(), "cSQL_1", "orders").toString()
                    .startsWith("Cannot fetch live schema: the cSQLConnection parameter(s) [URL=\"jdbc:\" + context.db_url] still contain"));
            urlParam.setValue("context.db_url");

            // The jar's driver itself refuses a foreign URL; a wrapped failure gives its innermost cause.
            for (String[] failure : new String[][] { { "jdbc:nope:x", "SQLException: The driver org.h2.Driver does not accept jdbc:nope:x" },
                    { "jdbc:h2:/dev/null/x;TRACE_LEVEL_FILE=0", "NotDirectoryException: /dev/null" } }) {
                // The failure message carries the dbType, the URL and the innermost cause. A path
                // under /dev/null cannot be created, and TRACE_LEVEL_FILE=0 stops H2 from writing
                // a trace file there first.
                dbUrl.set("value", failure[0]);
                assertEquals("Failed to retrieve schema for table 'orders'. dbType=H2, url=" + failure[0] + ". Root cause: " + failure[1],
                        fetch(new AssistantTaskSession(), "cSQL_1", "orders"));
            }
            // With no value, the bare context reference stays unresolved and is reported like the
            // wrapped expression above.
            dbUrl.set("value", null);
            assertTrue(fetch(new AssistantTaskSession(), "cSQL_1", "orders").toString()
                    .startsWith("Cannot fetch live schema: the cSQLConnection parameter(s) [URL=context.db_url] still contain"));
        } finally {
            System.clearProperty("talend.library.folder");
        }
    }
}
