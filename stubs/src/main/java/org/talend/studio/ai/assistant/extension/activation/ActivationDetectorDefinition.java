// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.activation;

import java.util.List;

public record ActivationDetectorDefinition(String getId, List<String> getAgentIds, List<AbsActivationDetector> getDetectors)
        implements IActivationDetectorDefinition {
}
