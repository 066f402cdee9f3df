// Stand-in for the host: the wizard creating a test case item.
package org.talend.testcontainer.core.ui;

import java.util.UUID;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.wizard.Wizard;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.testcontainer.core.testConProperties.TestContainerItem;
import org.talend.testcontainer.core.testcontainer.TestContainer;

public class NewTestContainerWizard extends Wizard {

    private final IPath path;

    private final TestContainerItem processItem = new TestContainerItem();

    public NewTestContainerWizard(IPath path) {
        this.path = path;
        processItem.setProperty(new Property(UUID.randomUUID().toString(), "TestCase"));
        processItem.setTestContainerProcess(new TestContainer());
    }

    @Override
    public void addPages() {
        addPage(createMainPage(processItem.getProperty(), path));
    }

    /** The first page; a flavour of the wizard gives its own. */
    protected NewTestContainerPage createMainPage(Property property, IPath destinationPath) {
        return new NewTestContainerPage(property, destinationPath, false);
    }

    public TestContainerItem getProcessItem() {
        return processItem;
    }

    @Override
    public boolean performFinish() {
        try {
            ProxyRepositoryFactory.getInstance().save(processItem);
            return true;
        } catch (PersistenceException e) {
            ExceptionHandler.process(e);
            return false;
        }
    }
}
