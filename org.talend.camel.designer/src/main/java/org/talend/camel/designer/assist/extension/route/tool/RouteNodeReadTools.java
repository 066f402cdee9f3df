/*
 * Gives the AI assistant read-only views of a Route: a node's content and component definition,
 * the schema columns on its connections, and a live table schema fetched from the database that a
 * cSQLConnection node points to. Each tool method loads the process with RouteUtils.getProcess and
 * looks the node up by unique name. On success it returns an insertion-ordered map; when the node
 * or setup is missing it returns a plain String message. The live fetch resolves the connection
 * node and its context-variable values, then its driver JARs, builds a temporary
 * DatabaseConnection and queries the table. Beyond static constants, the methods share no state,
 * so calls need no particular order.
 */
package org.talend.camel.designer.assist.extension.route.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.camel.designer.assist.extension.route.util.RouteUtils;
import org.talend.core.CorePlugin;
import org.talend.core.ILibraryManagerService;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.metadata.Dbms;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataTalendType;
import org.talend.core.model.metadata.builder.ConvertionHelper;
import org.talend.core.model.metadata.builder.connection.ConnectionFactory;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.database.ExtractMetaDataFromDataBase;
import org.talend.core.model.metadata.builder.database.ExtractMetaDataUtils;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextParameter;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.core.model.utils.ContextParameterUtils;
import org.talend.cwm.relational.TdColumn;
import org.talend.designer.core.assist.extension.job.tool.AbsComponentReadTools;
import org.talend.designer.core.assist.extension.job.tool.AbsJobTools;
import org.talend.designer.core.assist.extension.job.tool.model.JobInfoResult;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

public class RouteNodeReadTools extends AbsJobTools {

    /**
     * Compared with the component name to decide whether a node is a cSQL node whose linked
     * connection must be followed.
     */
    private static final String CSQL = "cSQL";
    /**
     * Property of a cSQL node holding the unique name of its cSQLConnection node; the key must
     * match the component's parameter name exactly, spelling included.
     */
    private static final String CSQL_CONNECTION_PARAM = "CONNECTION_FACOTRY_CONFIGURATION";
    /**
     * Parameters copied by extractCsqlConnectionParams, in this order; PASS is not listed, so
     * readNodeDetails never returns the password.
     */
    private static final List<String> CSQL_CONN_KEY_PARAMS =
            List.of("DRIVER_CLASS", "URL", "USER", "AUTH_REQUIRED", "USE_DATA_SOURCE_ALIAS",
                    "DATA_SOURCE_ALIAS", "USE_TRANSACTION");

    @Tool(
            nameBundle = "org.talend.camel.designer",
            nameKey = "RouteNodeReadTools.readNodeDetails",
            value = """
                    Read node details inside a Talend Studio Route, including the node component definition.
                    For cSQL nodes, the linked cSQLConnection node details (DRIVER_CLASS, URL) are also read
                    automatically to enable dialect-aware SQL generation.
                    """)
    public Object readNodeDetails(@AssistantRuntime IAssistantTaskSession session,
            @P("The Route item ID") String routeId,
            @P("The node's unique ID within the route.") String nodeId) throws Throwable {
        // Every tool starts by loading the Route's process from the session by item ID.
        org.talend.designer.core.ui.editor.process.Process process = RouteUtils.getProcess(session, routeId);
        Map<String, Object> result = new LinkedHashMap<>();
        // read content details
        JobInfoResult infoResult = generateJobInfoResult(process, "full", List.of(nodeId));
        result.put("node content", infoResult);
        // read component definitions
        INode node = process.getNodeByUniqueName(nodeId);
        // A missing node yields a String instead of the map, so callers must accept either return
        // type.
        if (node == null) {
            return "Node " + nodeId + " not found.";
        }
        IComponent component = node.getComponent();
        String componentsTypeStr = process.getComponentsType();
        // read the component definition:
        Map<String, Object> componentDef = AbsComponentReadTools.generateComponentDefinitionWithCatalog(component.getName(),
                componentsTypeStr, component);
        result.put("component definition", componentDef);
        // For cSQL components: also read the linked cSQLConnection node so the AI
        // knows the target DB dialect (DRIVER_CLASS, URL) before writing SQL.
        if (CSQL.equals(component.getName())) {
            Object connRef = node.getPropertyValue(CSQL_CONNECTION_PARAM);
            // A non-String, empty or dangling reference is skipped silently, leaving only the two
            // keys above in the result.
            if (connRef instanceof String connectionNodeId && !connectionNodeId.isEmpty()) {
                INode connectionNode = process.getNodeByUniqueName(connectionNodeId);
                if (connectionNode != null) {
                    result.put("cSQLConnection connection parameters",
                            extractCsqlConnectionParams(connectionNode));
                }
            }
        }
        return result;
    }

    @Tool(
            nameBundle = "org.talend.camel.designer",
            nameKey = "RouteNodeReadTools.readConnectionMetadata",
            value = """
                    Read the schema/metadata table of the selected Route node's incoming or outgoing connections.
                    Use this to make generated SQL columns match the node's actual data schema.
                    """)
    public Object readConnectionMetadata(@AssistantRuntime IAssistantTaskSession session,
            @P("The Route item ID") String routeId,
            @P("The node's unique ID within the route") String nodeId) throws Throwable {
        org.talend.designer.core.ui.editor.process.Process process = RouteUtils.getProcess(session, routeId);
        // A missing node is reported as text before any connection list is read.
        INode node = process.getNodeByUniqueName(nodeId);
        if (node == null) {
            return "Node " + nodeId + " not found.";
        }

        Map<String, Object> result = new LinkedHashMap<>();

        // Incoming connections
        List<Map<String, Object>> incomingList = new ArrayList<>();
        List<? extends IConnection> incomingConns = node.getIncomingConnections();
        // A null list is treated as empty, so both keys are always present, possibly with empty
        // lists.
        if (incomingConns != null) {
            for (IConnection conn : incomingConns) {
                // true marks the connection as incoming, so buildConnectionMetadata records its
                // source node rather than its target.
                incomingList.add(buildConnectionMetadata(conn, true));
            }
        }
        result.put("incomingConnections", incomingList);

        // Outgoing connections
        List<Map<String, Object>> outgoingList = new ArrayList<>();
        List<? extends IConnection> outgoingConns = node.getOutgoingConnections();
        if (outgoingConns != null) {
            for (IConnection conn : outgoingConns) {
                outgoingList.add(buildConnectionMetadata(conn, false));
            }
        }
        result.put("outgoingConnections", outgoingList);

        return result;
    }

    /**
     * Extract relevant connection parameters from a cSQLConnection INode so the AI can
     * determine the target database dialect (DRIVER_CLASS) and endpoint (URL) without
     * needing to call readConnectionMetadata separately.
     */

    private Map<String, Object> extractCsqlConnectionParams(INode connectionNode) {
        // nodeId goes in first; parameters that are absent or have a null value are left out
        // instead of being mapped to null.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("nodeId", connectionNode.getUniqueName());
        for (String paramName : CSQL_CONN_KEY_PARAMS) {
            IElementParameter param = connectionNode.getElementParameter(paramName);
            if (param == null) {
                continue;
            }
            Object val = param.getValue();
            if (val instanceof String s) {
                // Strip surrounding quotes Studio sometimes wraps string values with
                if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                    s = s.substring(1, s.length() - 1);
                }
                params.put(paramName, s);
            } else if (val != null) {
                // Non-string values (boolean, etc.) – include raw value
                params.put(paramName, val);
            }
        }
        return params;
    }

    // ---------------------------------------------------------------------------
    // Live DB schema fetch
    // ---------------------------------------------------------------------------

    @Tool(
            nameBundle = "org.talend.camel.designer",
            nameKey = "RouteNodeReadTools.fetchTableSchemaFromDatabase",
            value = """
                    Fetch the live table schema (columns, types, keys) for a named table from the database
                    configured in a cSQLConnection node. The Talend Studio application executes the JDBC
                    connection on the user's machine — you do not need a database connection yourself.
                    Pass either the cSQL node ID or the cSQLConnection node ID and the table name.
                    Returns a columns list with name, type, talendType, length, precision, nullable, isKey.
                    Call this whenever the user wants SQL based on the real database table structure.
                    """)
    public Object fetchTableSchemaFromDatabase(@AssistantRuntime IAssistantTaskSession session,
            @P("The Route item ID") String routeId,
            @P("The cSQL or cSQLConnection node's unique ID within the route") String nodeId,
            @P("The exact table name to fetch the schema for") String tableName) throws Throwable {

        org.talend.designer.core.ui.editor.process.Process process = RouteUtils.getProcess(session, routeId);
        INode node = process.getNodeByUniqueName(nodeId);
        if (node == null) {
            return "Node " + nodeId + " not found.";
        }

        // Resolve the cSQLConnection node — nodeId may be the cSQL node or the connection node
        String compName = node.getComponent().getName();
        INode connectionNode;
        // A cSQL node is followed through its connection reference; a cSQLConnection node is used
        // directly; any other component ends the call with a message.
        if (CSQL.equals(compName)) {
            Object connRef = node.getPropertyValue(CSQL_CONNECTION_PARAM);
            // The negated pattern leaves connectionNodeId in scope below, because the branch
            // returns whenever the match fails.
            if (!(connRef instanceof String connectionNodeId) || connectionNodeId.isEmpty()) {
                return "cSQL node " + nodeId + " has no cSQLConnection reference set.";
            }
            connectionNode = process.getNodeByUniqueName(connectionNodeId);
            if (connectionNode == null) {
                return "cSQLConnection node '" + connRef + "' not found in route.";
            }
        } else if ("cSQLConnection".equals(compName)) {
            connectionNode = node;
        } else {
            return "Node " + nodeId + " is not a cSQL or cSQLConnection component (found: " + compName + ").";
        }

        // Load the Route's default context once — needed to resolve context.xxx variables
        IContext defaultContext = null;
        // With no context manager the default context stays null, and resolveParam then returns
        // every raw value unchanged.
        if (process.getContextManager() != null) {
            defaultContext = process.getContextManager().getDefaultContext();
        }

        // Resolve context variables in connection parameters
        String driverClass = resolveParam(connectionNode, "DRIVER_CLASS", defaultContext);
        String url         = resolveParam(connectionNode, "URL", defaultContext);
        String user        = resolveParam(connectionNode, "USER", defaultContext);
        String pass        = resolveParam(connectionNode, "PASS", defaultContext);

        // Fail immediately if the URL or driver class still contains an unresolved context variable.
        List<String> unresolvedVars = new ArrayList<>();
        // Only URL and DRIVER_CLASS block the fetch; for example an unresolved URL reports
        // [URL=context.db_url].
        checkContextVar("URL",          url,         unresolvedVars);
        checkContextVar("DRIVER_CLASS", driverClass,  unresolvedVars);
        if (!unresolvedVars.isEmpty()) {
            return "Cannot fetch live schema: the cSQLConnection parameter(s) " + unresolvedVars
                    + " still contain unresolved context variable references. "
                    + "Please set a default value for each context variable in the Route's context "
                    + "definition (right-click the Route → Edit Context) and retry.";
        }

        // The database type is inferred from the driver class, and Generic JDBC is the fallback
        // when no type matches.
        String dbType = ExtractMetaDataUtils.getInstance().getDbTypeByClassName(driverClass);
        if (dbType == null || dbType.isEmpty()) {
            dbType = EDatabaseTypeName.GENERAL_JDBC.getDisplayName();
        }

        // Resolve the DRIVER_JAR entries to actual JAR paths
        String driverJarPath = resolveDriverJarPaths(connectionNode);

        // Build a throwaway in-memory DatabaseConnection – never persisted
        DatabaseConnection connt = ConnectionFactory.eINSTANCE.createDatabaseConnection();
        connt.setDatabaseType(dbType);
        connt.setURL(url);
        connt.setDriverClass(driverClass);
        connt.setUsername(user);
        connt.setRawPassword(pass);
        if (!driverJarPath.isEmpty()) {
            connt.setDriverJarPath(driverJarPath);
        }
        // Set productId + dbmsId for the database type, using the Talend default Dbms of the product.
        try {
            // A null type from this lookup would throw NullPointerException, which the catch below
            // absorbs.
            String product = EDatabaseTypeName.getTypeFromDisplayName(dbType).getProduct();
            if (product != null) {
                connt.setProductId(product);
                // Look up the default Dbms for this product so dbmsId stays consistent
                Dbms defaultDbms = MetadataTalendType.getDefaultDbmsFromProduct(product);
                if (defaultDbms != null) {
                    connt.setDbmsId(defaultDbms.getId());
                }
            }
        } catch (Exception ignored) {
            // leave productId/dbmsId unset
        }

        // The metadata extractor works on IMetadataConnection, so the EMF connection is converted
        // and its additional parameters carried across.
        IMetadataConnection iMetadataConn = ConvertionHelper.convert(connt);
        iMetadataConn.setAdditionalParams(ConvertionHelper.convertAdditionalParameters(connt));

        List<TdColumn> columns;
        try {
            // Opens a real JDBC connection from Studio; any failure is turned into a returned
            // message instead of being thrown.
            columns = ExtractMetaDataFromDataBase.returnMetadataColumnsFormTable(
                    iMetadataConn, tableName);
        } catch (Throwable dbEx) {
            // Unwrap to the root cause so the AI gets a readable error
            Throwable root = dbEx;
            // Walks down to the innermost cause, stopping at a self-referencing cause; for
            // example, a RuntimeException wrapping an SQLException that wraps a ConnectException
            // reports ConnectException.
            while (root.getCause() != null && root.getCause() != root) {
                root = root.getCause();
            }
            StringBuilder msg = new StringBuilder();
            msg.append("Failed to retrieve schema for table '").append(tableName).append("'. ");
            // The message includes dbType and the resolved URL so the assistant can see which
            // target failed.
            msg.append("dbType=").append(dbType).append(", url=").append(url).append(". ");
            msg.append("Root cause: ").append(root.getClass().getSimpleName());
            if (root.getLocalizedMessage() != null && !root.getLocalizedMessage().isEmpty()) {
                msg.append(": ").append(root.getLocalizedMessage());
            }
            // A NullPointerException root cause gets an extra hint listing the driver JAR, URL and
            // credentials to check.
            if (root instanceof NullPointerException) {
                msg.append(". Check that the driver JAR is installed, the URL is correct, ")
                   .append("and the credentials are valid.");
            }
            return msg.toString();
        }

        // An empty column list is reported as text and cannot be told apart from a failed
        // connection.
        if (columns == null || columns.isEmpty()) {
            return "No schema found or failed to connect for table: " + tableName;
        }

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("tableName", tableName);
        result.put("dbType", dbType);
        List<Map<String, Object>> colList = new ArrayList<>();
        for (TdColumn col : columns) {
            Map<String, Object> colData = new LinkedHashMap<>();
            // Falls back to the column label when the name is null.
            colData.put("name", col.getName() != null ? col.getName() : col.getLabel());
            colData.put("type", col.getSourceType());
            colData.put("talendType", col.getTalendType());
            // Length and precision are always put here, even when unset, unlike
            // buildConnectionMetadata, which omits null values.
            colData.put("length", col.getLength());
            colData.put("precision", col.getPrecision());
            colData.put("nullable", col.isNullable());
            colData.put("isKey", col.isKey());
            colList.add(colData);
        }
        result.put("columns", colList);
        return result;
    }

    /**
     * Read a raw string parameter directly from an INode, stripping surrounding quotes
     * that Talend Studio sometimes adds when the value is set via the Studio UI.
     * Context variable references (e.g. "context.mysql_url") are returned as-is.
     */
    private String readStringParam(INode node, String paramName) {
        IElementParameter param = node.getElementParameter(paramName);
        // A missing parameter yields an empty string, never null, so callers can call string
        // methods on the result.
        if (param == null) {
            return "";
        }
        Object val = param.getValue();
        if (val instanceof String s) {
            if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                s = s.substring(1, s.length() - 1);
            }
            return s;
        }
        // Non-string values such as booleans are returned through toString.
        return val != null ? val.toString() : "";
    }

    /**
     * Resolve a connection parameter value.
     * If the raw value is a context variable reference (e.g. "context.mysql_url"),
     * look up the default value from the Route's context using defaultContext.
     * Returns the literal string if no context variable is involved.
     */
    private String resolveParam(INode node, String paramName, IContext defaultContext) {
        // A value is replaced only when it is a bare context reference and defaultContext has a
        // non-null value for that variable. Otherwise the raw text comes back, e.g. context.db_url
        // or "jdbc:h2:" + context.db stays as it is, and checkContextVar flags it later.
        String raw = readStringParam(node, paramName);
        // Values without any context reference skip the lookup and are returned as read.
        if (defaultContext != null && ContextParameterUtils.isContainContextParam(raw)) {
            String varName = ContextParameterUtils.getVariableFromCode(raw);
            if (varName == null) {
                return raw;
            }
            IContextParameter ctxParam = defaultContext.getContextParameter(varName);
            // Substitution happens only when the trimmed raw text is exactly context.<name>, so
            // expressions that merely contain a reference are left as they are.
            if (ctxParam != null && ctxParam.getValue() != null && raw.trim().equals("context." + varName)) {
                return ctxParam.getValue();
            }
            // No default found — fall back to raw
            return raw;
        }
        return raw;
    }

    /**
     * Add paramName to the unresolved list if value still contains
     * a context variable reference after resolution (i.e. no default was found).
     */
    private void checkContextVar(String paramName, String value, List<String> unresolved) {
        // Called after resolution, so a hit means the value still holds a context reference; the
        // entry is recorded as name=value for the error message.
        if (ContextParameterUtils.isContainContextParam(value)) {
            unresolved.add(paramName + "=" + value);
        }
    }

    /**
     * Resolve the DRIVER_JAR table of a cSQLConnection node to a semicolon-separated list of
     * JAR file paths, reading each JAR_NAME directly from the node's element parameter and
     * looking it up through the library manager service.
     */
    private String resolveDriverJarPaths(INode connectionNode) {
        IElementParameter driverJarParam = connectionNode.getElementParameter("DRIVER_JAR");
        // Every early exit returns an empty string, which the caller treats as "no driver JAR path
        // to set".
        if (driverJarParam == null) {
            return "";
        }
        Object tableVal = driverJarParam.getValue();
        // DRIVER_JAR is a table parameter whose value is expected to be a list of rows, each a map
        // keyed by column name.
        if (!(tableVal instanceof List)) {
            return "";
        }
        ILibraryManagerService libService;
        try {
            // A missing or failing library service leaves the JAR path empty instead of aborting
            // the schema fetch.
            libService = CorePlugin.getDefault().getRepositoryBundleService();
        } catch (Exception e) {
            return "";
        }
        if (libService == null) {
            return "";
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> rows = (List<Map<String, Object>>) tableVal;
        StringBuilder paths = new StringBuilder();
        for (Map<String, Object> row : rows) {
            Object jarNameObj = row.get("JAR_NAME");
            // Rows without JAR_NAME, or with a name that is empty after quote stripping, are
            // skipped.
            if (jarNameObj == null) {
                continue;
            }
            String jarName = jarNameObj.toString();
            // Strip surrounding quotes Studio sometimes adds
            if (jarName.length() >= 2 && jarName.startsWith("\"") && jarName.endsWith("\"")) {
                jarName = jarName.substring(1, jarName.length() - 1);
            }
            if (jarName.isEmpty()) {
                continue;
            }
            String jarPath = null;
            try {
                // A lookup that throws or finds nothing drops just that JAR; the other rows are
                // still processed.
                jarPath = libService.getJarPath(jarName);
            } catch (Exception ignored) {
            }
            if (jarPath != null && !jarPath.isEmpty()) {
                // Paths are joined with semicolons and no leading separator; for example two
                // resolved JARs give /lib/a.jar;/lib/b.jar.
                if (paths.length() > 0) {
                    paths.append(";");
                }
                paths.append(jarPath);
            }
        }
        return paths.toString();
    }

    /**
     * Describes one connection; incoming connections record sourceNode and outgoing ones record
     * targetNode, and either key is omitted when that end is null.
     */
    private Map<String, Object> buildConnectionMetadata(IConnection conn, boolean incoming) {
        Map<String, Object> connData = new LinkedHashMap<>();
        connData.put("connectionName", conn.getName());
        if (incoming && conn.getSource() != null) {
            connData.put("sourceNode", conn.getSource().getUniqueName());
        } else if (!incoming && conn.getTarget() != null) {
            connData.put("targetNode", conn.getTarget().getUniqueName());
        }
        connData.put("connectorName", conn.getConnectorName());
        IMetadataTable metadataTable = conn.getMetadataTable();
        // With no metadata table the schemaColumns key is absent; with a table but a null column
        // list it is an empty list.
        if (metadataTable != null) {
            List<Map<String, Object>> columns = new ArrayList<>();
            List<IMetadataColumn> listColumns = metadataTable.getListColumns();
            if (listColumns != null) {
                for (IMetadataColumn col : listColumns) {
                    Map<String, Object> colData = new LinkedHashMap<>();
                    colData.put("name", col.getLabel());
                    colData.put("type", col.getType());
                    colData.put("talendType", col.getTalendType());
                    // Length and precision are added only when set, so consumers must allow for
                    // these keys being missing.
                    if (col.getLength() != null) {
                        colData.put("length", col.getLength());
                    }
                    if (col.getPrecision() != null) {
                        colData.put("precision", col.getPrecision());
                    }
                    colData.put("nullable", col.isNullable());
                    colData.put("isKey", col.isKey());
                    columns.add(colData);
                }
            }
            connData.put("schemaColumns", columns);
        }
        return connData;
    }
}
