// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

import java.util.List;

import org.talend.core.model.components.IComponent;

public interface INode {

    String getUniqueName();

    IComponent getComponent();

    IElementParameter getElementParameter(String name);

    Object getPropertyValue(String name);

    List<? extends IConnection> getIncomingConnections();

    List<? extends IConnection> getOutgoingConnections();
}
