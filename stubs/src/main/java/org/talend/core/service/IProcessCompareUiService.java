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
        handler.original = original;
        handler.activated = activate;
        return handler;
    }

    class CompareEditorHandler {

        private ProcessType original;

        private boolean activated;

        public boolean isActivated() {
            return activated;
        }

        public void refresh(ProcessType newOriginal) {
            original = newOriginal;
        }

        public void close() {
            activated = false;
        }
    }
}
