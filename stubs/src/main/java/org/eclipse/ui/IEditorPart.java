// Stand-in for the host (the workbench runs only in the full IDE): only what the bundles call.
package org.eclipse.ui;

public interface IEditorPart {

    /** An editor hands out its parts, such as its command stack, by type. */
    default Object getAdapter(Class<?> type) {
        return null;
    }
}
