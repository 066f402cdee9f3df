// Stand-in for the host: reads a table's columns over JDBC.
package org.talend.core.model.metadata.builder.database;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.cwm.relational.TdColumn;

public class ExtractMetaDataFromDataBase {

    /** The table's columns, tried as named, then upper and lower case; empty when there is no such table. */
    public static List<TdColumn> returnMetadataColumnsFormTable(IMetadataConnection metadata, String tableName) throws Exception {
        try (Connection connection = connect(metadata)) {
            DatabaseMetaData md = connection.getMetaData();
            for (String name : new String[] { tableName, tableName.toUpperCase(), tableName.toLowerCase() }) {
                Set<String> keys = new HashSet<>();
                try (ResultSet rs = md.getPrimaryKeys(null, null, name)) {
                    while (rs.next()) {
                        keys.add(rs.getString("COLUMN_NAME"));
                    }
                }
                List<TdColumn> columns = new ArrayList<>();
                try (ResultSet rs = md.getColumns(null, null, name, null)) {
                    while (rs.next()) {
                        String column = rs.getString("COLUMN_NAME");
                        columns.add(new TdColumn(column, column, rs.getString("TYPE_NAME"), talendType(rs.getInt("DATA_TYPE")),
                                rs.getLong("COLUMN_SIZE"), rs.getLong("DECIMAL_DIGITS"),
                                rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, keys.contains(column)));
                    }
                }
                if (!columns.isEmpty()) {
                    return columns;
                }
            }
            return List.of();
        }
    }

    /** The driver comes from the given jars when there are any, else from the classpath. */
    private static Connection connect(IMetadataConnection metadata) throws Exception {
        Properties info = new Properties();
        if (metadata.getUsername() != null) {
            info.put("user", metadata.getUsername());
        }
        if (metadata.getPassword() != null) {
            info.put("password", metadata.getPassword());
        }
        if (StringUtils.isBlank(metadata.getDriverJarPath())) {
            if (StringUtils.isNotBlank(metadata.getDriverClass())) {
                Class.forName(metadata.getDriverClass());
            }
            return DriverManager.getConnection(metadata.getUrl(), info);
        }
        List<URL> jars = new ArrayList<>();
        for (String path : metadata.getDriverJarPath().split(";")) {
            jars.add(new File(path).toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), ExtractMetaDataFromDataBase.class.getClassLoader());
        Driver driver = (Driver) Class.forName(metadata.getDriverClass(), true, loader).getDeclaredConstructor().newInstance();
        Connection connection = driver.connect(metadata.getUrl(), info);
        if (connection == null) {
            throw new java.sql.SQLException("The driver " + metadata.getDriverClass() + " does not accept " + metadata.getUrl());
        }
        return connection;
    }

    /**
     * This stub maps each JDBC type code through one fixed switch, whatever the database, while
     * the host picks the Talend type from the mapping file of that database.
     */
    private static String talendType(int sqlType) {
        return switch (sqlType) {
        case Types.INTEGER, Types.SMALLINT, Types.TINYINT -> "id_Integer";
        case Types.BIGINT -> "id_Long";
        case Types.DECIMAL, Types.NUMERIC -> "id_BigDecimal";
        case Types.DOUBLE, Types.FLOAT, Types.REAL -> "id_Double";
        case Types.BOOLEAN, Types.BIT -> "id_Boolean";
        case Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> "id_Date";
        case Types.BINARY, Types.VARBINARY, Types.BLOB -> "id_byte[]";
        default -> "id_String";
        };
    }
}
