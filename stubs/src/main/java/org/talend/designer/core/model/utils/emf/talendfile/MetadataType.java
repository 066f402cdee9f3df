// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;

public class MetadataType extends TalendFilePackage.ModelObject implements IMetadataTable {

    public MetadataType() {
        super(TalendFilePackage.METADATA);
    }

    public String getName() {
        return get("name");
    }

    public EList<ColumnType> getColumn() {
        return list("column");
    }

    @Override
    public List<IMetadataColumn> getListColumns() {
        // This returns an unmodifiable copy, whereas Talend's metadata tables return their live
        // column list.
        return List.copyOf(getColumn());
    }
}
