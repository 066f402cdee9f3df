// Stand-in for the host (the workbench runs only in the full IDE): only what the bundles call.
package org.eclipse.ui;

import java.util.List;

public interface IWorkbenchPage {

    IEditorPart getActiveEditor();

    List<IEditorPart> getEditors();

    /** Opens the editor, or brings it to the front, and makes it active. */
    void openEditor(IEditorPart editor);

    void closeEditor(IEditorPart editor);
}
