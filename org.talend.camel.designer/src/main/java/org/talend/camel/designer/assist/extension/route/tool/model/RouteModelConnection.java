/*
 * Wraps an in-memory route Process together with a ProcessType snapshot of its state before the
 * edits, so the assistant framework can detect, apply, revert, keep or dispose of those edits. A
 * change is detected by comparing the restore snapshot with a fresh snapshot of the model, using
 * EMF structural equality. Apply pushes the current snapshot into the route editor, and revert
 * pushes the restore snapshot back. Editor lookups and model updates run on the SWT display thread
 * through syncCall.
 */
package org.talend.camel.designer.assist.extension.route.tool.model;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Display;
import org.talend.camel.designer.assist.extension.route.util.RouteUtils;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.process.IProcess2;
import org.talend.core.model.properties.helper.AiEnhancementTagHelper;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.designer.core.utils.DesignerUtilities;
import org.talend.studio.ai.assistant.extension.model.AbsModelConnection;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;

public class RouteModelConnection extends AbsModelConnection {

    public RouteModelConnection(IAssistantTaskSession session, ERepositoryObjectType type, String id, Object model,
            Object restoreModel) {
        super(session, type, id, model, restoreModel);
    }

    @Override
    public Process getModel() {
        return (Process) super.getModel();
    }

    @Override
    public ProcessType getRestoreModel() {
        return (ProcessType) super.getRestoreModel();
    }

    @Override
    public ModificationDetails createModificationDetails() {
        // The details get the same live model and restore snapshot, so their summary and compare
        // view reflect later edits too.
        return new RouteModificationDetails(getType(), getId(), getModel(), getRestoreModel());
    }

    @Override
    public boolean isModified() {
        try {
            // Errors count as modified, so a failed comparison never hides pending changes.
            return !EcoreUtil.equals(getRestoreModel(), getModel().getProcessTypeSnapshot());
        } catch (Throwable e) {
            ExceptionHandler.process(e);
            return true;
        }
    }

    @Override
    public boolean isOpened() {
        // The editor lookup runs on the display thread, and any exception counts as not opened.
        return Display.getDefault().syncCall(() -> {
            try {
                if (DesignerUtilities.getEditor(getModel().getId(), false) != null) {
                    return true;
                }
            } catch (Throwable e) {
                // NOP
            }
            return false;
        });
    }

    @Override
    public void reloadModel() throws Throwable {
        try {
            IProcess2 latestProcess = RouteUtils.getRawProcess(getModel().getId());
            ProcessType latestProcessType = latestProcess.getProcessTypeSnapshot();
            // Skips the UI update when the stored route already equals the in-memory snapshot.
            if (EcoreUtil.equals(getModel().getProcessTypeSnapshot(), latestProcessType)) {
                return;
            }
            // Updates the live Process on the display thread; failures are only reported, not
            // thrown.
            Display.getDefault().syncCall(() -> {
                getModel().updateProcess(latestProcessType);
                return null; // syncCall needs a return value
            });
        } catch (Throwable e) {
            ExceptionHandler.process(e);
        }
    }

    @Override
    public boolean doApply() throws Throwable {
        Process process = getModel();
        // The AI enhancement tag cache is initialised from the route's property before the
        // snapshot is pushed into the UI.
        AiEnhancementTagHelper.initCache(process.getProperty());
        RouteUtils.applyChangesInUI(process.getId(), process.getProcessTypeSnapshot(), true);
        return true;
    }

    @Override
    public boolean doRevert() throws Throwable {
        Process process = getModel();
        // Reverting pushes the pre-edit snapshot taken when the connection was created, with false
        // instead of true as the last argument.
        RouteUtils.applyChangesInUI(process.getId(), getRestoreModel(), false);
        return true;
    }

    @Override
    public boolean keep() throws Throwable {
        Process process = getModel();
        // A null model is skipped, and keep still reports success.
        if (process != null) {
            AiEnhancementTagHelper.updateCacheInitialTagValue(process.getProperty(), true);
        }
        return true;
    }


    @Override
    public void doDispose() {
        // Disposes the wrapped Process; a null model is skipped.
        Process model = getModel();
        if (model != null) {
            model.dispose();
        }
    }
}
