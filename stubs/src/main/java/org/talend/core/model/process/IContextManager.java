// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

public interface IContextManager {

    IContext getDefaultContext();
}
