// Stand-in for the host: only what the bundles call.
package org.talend.testcontainer.core.ui.models;

import java.io.IOException;
import java.util.List;

import org.talend.core.model.process.INode;
import org.talend.core.model.properties.Property;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.testcontainer.core.testcontainer.TestContainer;

/** A test case's process: the route it tests and the nodes under test. */
public abstract class AbstractTestContainer extends Process {

    private String originalJobID;

    private List<INode> testNodes;

    protected AbstractTestContainer(Property property) {
        super(property);
    }

    public String getOriginalJobID() {
        return originalJobID;
    }

    public void setOriginalJobID(String originalJobID) {
        this.originalJobID = originalJobID;
    }

    public List<INode> getTestNodes() {
        return testNodes;
    }

    public void setTestNodes(List<INode> testNodes) {
        this.testNodes = testNodes;
    }

    /** Makes the input and output components available to the test case's nodes, then loads its model. */
    public void loadJunitContainer() {
        for (ETestContainerNodeType type : ETestContainerNodeType.values()) {
            ComponentsFactoryProvider.getInstance().register(createTestContainerInputOutputComponent(type));
        }
        loadXmlFile();
    }

    protected TestContainerInputOutputComponent createTestContainerInputOutputComponent(ETestContainerNodeType nodeType) {
        return new TestContainerInputOutputComponent(nodeType);
    }

    /** The model is saved as a TestContainer holding the tested route's id. */
    @Override
    public ProcessType saveXmlFile() throws IOException {
        ProcessType snapshot = getProcessTypeSnapshot();
        TestContainer container = new TestContainer();
        container.getNode().addAll(snapshot.getNode());
        container.getConnection().addAll(snapshot.getConnection());
        container.getContext().addAll(snapshot.getContext());
        container.getParameters().addAll(snapshot.getParameters());
        container.setOriginalJobID(originalJobID);
        return container;
    }
}
