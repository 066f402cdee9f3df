// Stand-in for the host: the designer's editor input: an item and the process loaded from it.
package org.talend.designer.core.ui.editor.process;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.testcontainer.core.ui.models.AbstractTestContainer;

public class ProcessEditorInput {

    private ProcessItem item;

    protected Process loadedProcess;

    /** The process is created at once and loaded from the item when asked. */
    public ProcessEditorInput(ProcessItem item, boolean load, Boolean lastVersion, Boolean readonly) throws PersistenceException {
        this.item = item;
        loadedProcess = createProcess();
        if (load) {
            if (loadedProcess instanceof AbstractTestContainer container) {
                container.loadJunitContainer();
            } else {
                loadedProcess.loadXmlFile();
            }
        }
    }

    protected Process createProcess() {
        return new Process(item.getProperty());
    }

    public ProcessItem getItem() {
        return item;
    }

    public Process getLoadedProcess() {
        return loadedProcess;
    }

    /** Takes the latest version of the item from the repository. */
    protected void resetItem() throws PersistenceException {
        IRepositoryViewObject object = ProxyRepositoryFactory.getInstance().getLastVersion(item.getProperty().getId());
        if (object == null) {
            throw new PersistenceException("Item " + item.getProperty().getId() + " is not in the repository");
        }
        item = (ProcessItem) object.getProperty().getItem();
    }

    protected void saveProcessBefore() {
    }

    public boolean saveProcess(IProgressMonitor monitor, IPath path, boolean avoidSaveRelations) {
        saveProcessBefore();
        try {
            item.setProcess(loadedProcess.saveXmlFile());
            ProxyRepositoryFactory.getInstance().save(item);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
