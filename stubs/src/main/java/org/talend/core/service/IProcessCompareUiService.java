// Stand-in for the host: the compare editor is a handler that only tracks its state.
package org.talend.core.service;

import java.util.Optional;

import org.talend.core.GlobalServiceRegister;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

public interface IProcessCompareUiService {

    static Optional<IProcessCompareUiService> get() {
        return Optional.ofNullable((IProcessCompareUiService) GlobalServiceRegister.getDefault().getService(IProcessCompareUiService.class));
    }

    /** Opens a compare of the process against the original model. */
    default CompareEditorHandler openProcessCompare(String processId, ProcessType original, boolean activate) {
        CompareEditorHandler handler = new CompareEditorHandler();
        handler.processId = processId;
        handler.original = original;
        handler.activated = activate;
        return handler;
    }

    class CompareEditorHandler {

        private String processId;

        private ProcessType original;

        private boolean activated;

        private int refreshCount;

        public String getProcessId() {
            return processId;
        }

        public boolean isActivated() {
            return activated;
        }

        public int getRefreshCount() {
            return refreshCount;
        }

        public void refresh(ProcessType newOriginal) {
            original = newOriginal;
            refreshCount++;
        }

        public void close() {
            activated = false;
        }
    }
}
