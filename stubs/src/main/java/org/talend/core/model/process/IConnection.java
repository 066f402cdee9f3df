// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

import org.talend.core.model.metadata.IMetadataTable;

public interface IConnection {

    String getName();

    INode getSource();

    INode getTarget();

    String getConnectorName();

    IMetadataTable getMetadataTable();
}
