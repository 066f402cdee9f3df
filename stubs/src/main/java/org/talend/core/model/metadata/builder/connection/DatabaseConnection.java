// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata.builder.connection;

import java.util.Map;

import org.talend.core.model.metadata.IMetadataConnection;

public class DatabaseConnection implements IMetadataConnection {

    private String databaseType, url, driverClass, username, password, driverJarPath, productId, dbmsId;

    private Map<String, Object> additionalParams = Map.of();

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRawPassword(String password) {
        this.password = password;
    }

    public void setDriverJarPath(String driverJarPath) {
        this.driverJarPath = driverJarPath;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDbmsId(String dbmsId) {
        this.dbmsId = dbmsId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDbmsId() {
        return dbmsId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getDriverClass() {
        return driverClass;
    }

    @Override
    public String getDriverJarPath() {
        return driverJarPath;
    }

    @Override
    public String getDbType() {
        return databaseType;
    }

    @Override
    public Map<String, Object> getAdditionalParams() {
        return additionalParams;
    }

    @Override
    public void setAdditionalParams(Map<String, Object> params) {
        this.additionalParams = params;
    }
}
