// Stand-in for the host: only what the bundles call.
package org.talend.core.model.runprocess;

public interface IDebugProcessService {

    void debugProcess();

    void debugKill();
}
