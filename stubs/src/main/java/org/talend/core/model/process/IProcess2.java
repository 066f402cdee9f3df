// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

import org.talend.core.model.properties.Property;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public interface IProcess2 {

    String getId();

    String getName();

    Property getProperty();

    ProcessType getProcessTypeSnapshot();
}
