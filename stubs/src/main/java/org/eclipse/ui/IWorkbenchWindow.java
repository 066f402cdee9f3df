// Stand-in for the host (the workbench runs only in the full IDE): only what the bundles call.
package org.eclipse.ui;

public interface IWorkbenchWindow {

    IWorkbenchPage getActivePage();
}
