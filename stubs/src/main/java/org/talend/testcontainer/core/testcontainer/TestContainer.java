// Stand-in for the host: only what the bundles call.
package org.talend.testcontainer.core.testcontainer;

import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFilePackage;

/** A test case's process model: the id of the route it tests. */
public class TestContainer extends ProcessType {

    public TestContainer() {
        super(TalendFilePackage.TEST_CONTAINER);
    }

    public String getOriginalJobID() {
        return get("originalJobID");
    }

    public void setOriginalJobID(String originalJobID) {
        set("originalJobID", originalJobID);
    }
}
