// Stand-in for the host: only what the bundles call.
package org.talend.core.model.repository;

import org.talend.core.model.properties.Property;

public interface IRepositoryViewObject {

    Property getProperty();

    default String getLabel() {
        return getProperty().getLabel();
    }
}
