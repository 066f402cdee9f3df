// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.activation;

import java.util.List;

public interface IActivationDetectorDefinition {

    String getId();

    List<String> getAgentIds();

    List<AbsActivationDetector> getDetectors();
}
