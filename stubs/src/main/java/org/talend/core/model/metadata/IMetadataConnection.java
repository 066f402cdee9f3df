// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata;

import java.util.Map;

public interface IMetadataConnection {

    String getUrl();

    String getUsername();

    String getPassword();

    String getDriverClass();

    /** Driver jar paths separated by ';', or null for the classpath. */
    String getDriverJarPath();

    String getDbType();

    Map<String, Object> getAdditionalParams();

    void setAdditionalParams(Map<String, Object> params);
}
