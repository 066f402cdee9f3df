// Stand-in for the host: a process backed by its route XML model.
package org.talend.designer.core.ui.editor.process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.IContextManager;
import org.talend.core.model.process.INode;
import org.talend.core.model.process.IProcess2;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.Property;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.editor.nodes.Node;

public class Process implements IProcess2 {

    private Property property;

    private ProcessType processType = new ProcessType();

    private List<Node> nodes = new ArrayList<>();

    private List<IConnection> connections = new ArrayList<>();

    private String componentsType;

    private final Map<String, String> additionalProperties = new HashMap<>();

    public Process(Property property) {
        this.property = property;
        this.componentsType = ComponentCategory.getComponentCategoryFromItem(property.getItem()).getName();
    }

    @Override
    public String getId() {
        return property.getId();
    }

    @Override
    public String getName() {
        return property.getLabel();
    }

    @Override
    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public String getDescription() {
        return property.getDescription();
    }

    public String getPurpose() {
        return property.getPurpose();
    }

    public void loadXmlFile() {
        updateProcess(((ProcessItem) property.getItem()).getProcess());
    }

    /** The model to store in the item. */
    public ProcessType saveXmlFile() throws IOException {
        // Returns a copy of the stored model, not one rebuilt from the graphical nodes and
        // connections as the host does. Edits made to a node's NodeType still appear, because
        // updateProcess builds the nodes from that same copy. Nodes added to or removed from the
        // node list do not appear.
        return getProcessTypeSnapshot();
    }

    @Override
    public ProcessType getProcessTypeSnapshot() {
        return EcoreUtil.copy(processType);
    }

    /** Takes a copy of the model and rebuilds the nodes and connections from it. */
    public void updateProcess(ProcessType newProcessType) {
        processType = EcoreUtil.copy(newProcessType);
        List<Node> newNodes = new ArrayList<>();
        for (NodeType nodeType : processType.getNode()) {
            newNodes.add(new Node(nodeType, ComponentsFactoryProvider.getInstance().get(nodeType.getComponentName(), componentsType), this));
        }
        nodes = newNodes;
        connections = new ArrayList<>();
        for (ConnectionType connection : processType.getConnection()) {
            connections.add(new Connection(connection));
        }
    }

    public Map<String, String> getAdditionalProperties() {
        return additionalProperties;
    }

    public List<Node> getGraphicalNodes() {
        return nodes;
    }

    public List<IConnection> getConnections() {
        return connections;
    }

    public Node getNodeByUniqueName(String uniqueName) {
        return nodes.stream().filter(n -> n.getUniqueName().equals(uniqueName)).findFirst().orElse(null);
    }

    /** The default context is the one the model names, else the first. */
    public IContextManager getContextManager() {
        // A new manager is made on each call. It reads the model's contexts when it is asked, so
        // it follows later updateProcess calls. The host's process holds a single context manager
        // object instead.
        return () -> processType.getContext().stream().filter(c -> c.getName().equals(processType.getDefaultContext()))
                .findFirst().orElse(processType.getContext().isEmpty() ? null : processType.getContext().get(0));
    }

    public String getComponentsType() {
        return componentsType;
    }

    public void setComponentsType(String componentsType) {
        this.componentsType = componentsType;
    }

    public boolean isSubjobEnabled() {
        return true;
    }

    public String getElementName() {
        return "Job";
    }

    public String getBaseHelpLink() {
        return "org.talend.help.";
    }

    public void dispose() {
        nodes = new ArrayList<>();
        connections = new ArrayList<>();
    }

    private class Connection implements IConnection {

        private final ConnectionType type;

        Connection(ConnectionType type) {
            this.type = type;
        }

        @Override
        public String getName() {
            return type.getLabel();
        }

        @Override
        public INode getSource() {
            return getNodeByUniqueName(type.getSource());
        }

        @Override
        public INode getTarget() {
            return getNodeByUniqueName(type.getTarget());
        }

        @Override
        public String getConnectorName() {
            return type.getConnectorName();
        }

        /** The source node's metadata the connection names. */
        @Override
        public IMetadataTable getMetadataTable() {
            Node source = (Node) getSource();
            return source == null || type.getMetaname() == null ? null
                    : source.getNodeType().getMetadata().stream().filter(m -> type.getMetaname().equals(m.getName()))
                            .findFirst().orElse(null);
        }
    }
}
