// Stand-in for the host: only what the bundles call.
package org.talend.core.model.components;

import java.util.List;
import java.util.Map;

public interface IComponent {

    String getName();

    /** The category name, such as CAMEL. */
    String getCategory();

    String getDescription();

    /** Parameter names with their default values, in the order the component shows them. */
    Map<String, String> getParameterDefaults();

    /** Parameters a node must not leave empty. */
    List<String> getRequiredParameters();

    /** The connection types the component accepts. */
    List<String> getConnectorTypes();

    /** A component as the host reads it from its definition. */
    record Definition(String getName, String getCategory, String getDescription, Map<String, String> getParameterDefaults,
            List<String> getRequiredParameters, List<String> getConnectorTypes) implements IComponent {
    }
}
