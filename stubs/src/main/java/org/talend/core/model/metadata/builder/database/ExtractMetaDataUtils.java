// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata.builder.database;

import java.util.Map;

import org.talend.core.database.EDatabaseTypeName;

public class ExtractMetaDataUtils {

    private static final ExtractMetaDataUtils INSTANCE = new ExtractMetaDataUtils();

    private static final Map<String, EDatabaseTypeName> DRIVERS = Map.of("org.h2.Driver", EDatabaseTypeName.H2,
            "org.postgresql.Driver", EDatabaseTypeName.PSQL, "com.mysql.cj.jdbc.Driver", EDatabaseTypeName.MYSQL,
            "com.mysql.jdbc.Driver", EDatabaseTypeName.MYSQL, "org.mariadb.jdbc.Driver", EDatabaseTypeName.MARIADB);

    public static ExtractMetaDataUtils getInstance() {
        return INSTANCE;
    }

    /** The display name of the database a driver class serves, or null for an unknown class. */
    public String getDbTypeByClassName(String driverClass) {
        EDatabaseTypeName type = driverClass == null ? null : DRIVERS.get(driverClass.trim());
        return type == null ? null : type.getDisplayName();
    }
}
