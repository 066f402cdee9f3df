// Stand-in for the host: the wizard page naming a new test case.
package org.talend.testcontainer.core.ui;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.talend.core.model.properties.Property;

public class NewTestContainerPage extends WizardPage {

    private final Property property;

    private Button skeletonButton;

    public NewTestContainerPage(Property property, IPath destinationPath, boolean isEditProperties) {
        super("NewTestContainerPage");
        this.property = property;
        setTitle("Create Test Case");
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, false));
        new Label(container, SWT.NONE).setText("Name");
        Text name = new Text(container, SWT.BORDER);
        name.setText(property.getLabel());
        skeletonButton = new Button(container, SWT.CHECK);
        skeletonButton.setText("Create test skeleton");
        skeletonButton.setSelection(true);
        setControl(container);
    }

    public Button getSkeletonButton() {
        return skeletonButton;
    }

    public boolean isSkeleton() {
        return skeletonButton.getSelection();
    }
}
