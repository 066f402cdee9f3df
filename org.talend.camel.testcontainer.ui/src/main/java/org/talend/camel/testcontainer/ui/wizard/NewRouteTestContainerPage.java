/*
 * Main wizard page for creating a route test case; it builds the base controls and then sets its
 * own title.
 */
package org.talend.camel.testcontainer.ui.wizard;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Composite;
import org.talend.core.model.properties.Property;
import org.talend.testcontainer.core.ui.NewTestContainerPage;

public class NewRouteTestContainerPage extends NewTestContainerPage {

    protected NewRouteTestContainerPage(Property property, IPath destinationPath, boolean isEditProperties) {
        // The third argument passed to the base page is always true.
        super(property, destinationPath, true);
    }

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        setTitle("Create Route Test Case");
    }
}
