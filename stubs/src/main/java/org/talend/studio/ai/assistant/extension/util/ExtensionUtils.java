// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ExtensionUtils {

    public static final ObjectMapper objMapper =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
}
