// Stand-in for the host (the workbench runs only in the full IDE): one window with one page of open editors.
package org.eclipse.ui;

import java.util.ArrayList;
import java.util.List;

public class PlatformUI {

    private static final Page PAGE = new Page();

    public static IWorkbench getWorkbench() {
        return PAGE;
    }

    private static class Page implements IWorkbench, IWorkbenchWindow, IWorkbenchPage {

        private final List<IEditorPart> editors = new ArrayList<>();

        @Override
        public IWorkbenchWindow getActiveWorkbenchWindow() {
            return this;
        }

        @Override
        public IWorkbenchPage getActivePage() {
            return this;
        }

        /** The last editor opened or brought forward. */
        @Override
        public IEditorPart getActiveEditor() {
            return editors.isEmpty() ? null : editors.get(editors.size() - 1);
        }

        @Override
        public List<IEditorPart> getEditors() {
            return editors;
        }

        @Override
        public void openEditor(IEditorPart editor) {
            editors.remove(editor);
            editors.add(editor);
        }

        @Override
        public void closeEditor(IEditorPart editor) {
            editors.remove(editor);
        }
    }
}
