// Stand-in for the host: only what the bundles call.
package org.talend.testcontainer.core.ui.models;

/** The nodes a test case adds around the tested part: where data goes in and comes out. */
public enum ETestContainerNodeType {
    INPUT("TestInput"), OUTPUT("TestOutput");

    private final String componentName;

    ETestContainerNodeType(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }
}
