// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata;

import java.util.List;

public interface IMetadataTable {

    List<IMetadataColumn> getListColumns();
}
