// Stand-in for the host: a node of a process, over its model.
package org.talend.designer.core.ui.editor.nodes;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.process.ElementParameterParser;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.ui.editor.process.Process;

public class Node implements INode {

    private final NodeType nodeType;

    private final IComponent component;

    private final Process process;

    public Node(NodeType nodeType, IComponent component, Process process) {
        this.nodeType = nodeType;
        this.component = component;
        this.process = process;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    @Override
    public String getUniqueName() {
        return ElementParameterParser.getUNIQUENAME(nodeType);
    }

    /** The label parameter, else the unique name. */
    public String getLabel() {
        Object label = getPropertyValue("LABEL");
        return label instanceof String s && StringUtils.isNotBlank(s) ? s : getUniqueName();
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    @Override
    public IElementParameter getElementParameter(String name) {
        return nodeType.getParameter(name);
    }

    @Override
    public Object getPropertyValue(String name) {
        IElementParameter param = getElementParameter(name);
        return param == null ? null : param.getValue();
    }

    @Override
    public List<? extends IConnection> getIncomingConnections() {
        // The list is built anew from the process's connections on each call and cannot be
        // modified. Talend's Node keeps its own connection lists and returns those.
        return process.getConnections().stream().filter(c -> c.getTarget() == this).toList();
    }

    @Override
    public List<? extends IConnection> getOutgoingConnections() {
        return process.getConnections().stream().filter(c -> c.getSource() == this).toList();
    }
}
