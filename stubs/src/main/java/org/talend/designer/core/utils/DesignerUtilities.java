// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.utils;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;

public class DesignerUtilities {

    /** The open editor of the process with this id, or null. */
    public static AbstractMultiPageTalendEditor getEditor(String processId) {
        return getEditor(processId, false);
    }

    /** With activate, the editor found is brought to the front. */
    public static AbstractMultiPageTalendEditor getEditor(String processId, boolean activate) {
        for (IEditorPart part : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors()) {
            if (part instanceof AbstractMultiPageTalendEditor editor && editor.getProcess().getId().equals(processId)) {
                if (activate) {
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(editor);
                }
                return editor;
            }
        }
        return null;
    }
}
