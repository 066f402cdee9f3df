// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

public class ConnectionType extends TalendFilePackage.ModelObject {

    public ConnectionType() {
        super(TalendFilePackage.CONNECTION);
    }

    /** Unique name of the source node. */
    public String getSource() {
        return get("source");
    }

    public String getTarget() {
        return get("target");
    }

    public String getConnectorName() {
        return get("connectorName");
    }

    public String getLabel() {
        return get("label");
    }

    /** Name of the source node's metadata that the connection carries. */
    public String getMetaname() {
        return get("metaname");
    }
}
