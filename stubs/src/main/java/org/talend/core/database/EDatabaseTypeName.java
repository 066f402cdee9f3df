// Stand-in for the host: only what the bundles call.
package org.talend.core.database;

import java.util.Arrays;

public enum EDatabaseTypeName {
    GENERAL_JDBC("General JDBC", "JDBC"), H2("H2", "H2"), PSQL("PostgreSQL", "POSTGRESQL"), MYSQL("MySQL", "MYSQL"),
    MARIADB("MariaDB", "MARIADB");

    private final String displayName;

    private final String product;

    EDatabaseTypeName(String displayName, String product) {
        this.displayName = displayName;
        this.product = product;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProduct() {
        return product;
    }

    public static EDatabaseTypeName getTypeFromDisplayName(String displayName) {
        return Arrays.stream(values()).filter(t -> t.displayName.equals(displayName)).findFirst().orElse(GENERAL_JDBC);
    }
}
