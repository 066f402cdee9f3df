// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.util;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.designer.core.utils.DesignerUtilities;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;

public class StandardJobUtils {

    /** The open editor's process, else the repository's; null when neither has it. */
    public static Process getProcessForRead(IAssistantTaskSession session, String jobId) throws PersistenceException {
        AbstractMultiPageTalendEditor editor = DesignerUtilities.getEditor(jobId);
        if (editor != null) {
            return editor.getProcess();
        }
        IRepositoryViewObject object = ProxyRepositoryFactory.getInstance().getLastVersion(jobId);
        if (object == null) {
            return null;
        }
        Process process = new Process(object.getProperty());
        process.loadXmlFile();
        return process;
    }

    /** Writes the process's model into its item and saves it. */
    public static void saveProcess(Process process) throws Exception {
        ((ProcessItem) process.getProperty().getItem()).setProcess(process.saveXmlFile());
        ProxyRepositoryFactory.getInstance().save(process.getProperty().getItem());
    }
}
