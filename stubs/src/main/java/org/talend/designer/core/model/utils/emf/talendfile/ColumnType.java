// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import org.talend.core.model.metadata.IMetadataColumn;

public class ColumnType extends TalendFilePackage.ModelObject implements IMetadataColumn {

    public ColumnType() {
        super(TalendFilePackage.COLUMN);
    }

    @Override
    public String getLabel() {
        return get("name");
    }

    /** The database type. */
    @Override
    public String getType() {
        return get("sourceType");
    }

    @Override
    public String getTalendType() {
        return get("type");
    }

    @Override
    public Integer getLength() {
        return get("length") == null ? null : Integer.valueOf(get("length"));
    }

    @Override
    public Integer getPrecision() {
        return get("precision") == null ? null : Integer.valueOf(get("precision"));
    }

    @Override
    public boolean isNullable() {
        return Boolean.parseBoolean(get("nullable"));
    }

    @Override
    public boolean isKey() {
        return Boolean.parseBoolean(get("key"));
    }
}
