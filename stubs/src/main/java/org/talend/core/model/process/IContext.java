// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

public interface IContext {

    IContextParameter getContextParameter(String name);
}
