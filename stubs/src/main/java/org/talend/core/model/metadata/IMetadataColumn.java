// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata;

public interface IMetadataColumn {

    String getLabel();

    String getType();

    String getTalendType();

    Integer getLength();

    Integer getPrecision();

    boolean isNullable();

    boolean isKey();
}
