// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata.builder;

import java.util.HashMap;
import java.util.Map;

import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;

public class ConvertionHelper {

    /** A detached copy, so the stored connection is never changed through it. */
    public static IMetadataConnection convert(DatabaseConnection connection) {
        DatabaseConnection copy = new DatabaseConnection();
        copy.setDatabaseType(connection.getDbType());
        copy.setURL(connection.getUrl());
        copy.setDriverClass(connection.getDriverClass());
        copy.setUsername(connection.getUsername());
        copy.setRawPassword(connection.getPassword());
        copy.setDriverJarPath(connection.getDriverJarPath());
        copy.setProductId(connection.getProductId());
        copy.setDbmsId(connection.getDbmsId());
        return copy;
    }

    public static Map<String, Object> convertAdditionalParameters(DatabaseConnection connection) {
        Map<String, Object> params = new HashMap<>();
        if (connection.getProductId() != null) {
            params.put("productId", connection.getProductId());
        }
        if (connection.getDbmsId() != null) {
            params.put("dbmsId", connection.getDbmsId());
        }
        return params;
    }
}
