// Stand-in for the host: only what the bundles call.
package org.talend.testcontainer.core.testConProperties;

import org.talend.core.model.properties.ProcessItem;
import org.talend.testcontainer.core.testcontainer.TestContainer;

/** A test case item; its process model is a TestContainer. */
public class TestContainerItem extends ProcessItem {

    public TestContainer getTestContainerProcess() {
        return (TestContainer) getProcess();
    }

    public void setTestContainerProcess(TestContainer process) {
        setProcess(process);
    }
}
