// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata.builder.connection;

public class ConnectionFactory {

    public static final ConnectionFactory eINSTANCE = new ConnectionFactory();

    public DatabaseConnection createDatabaseConnection() {
        return new DatabaseConnection();
    }
}
