// Stand-in for the host: a process editor with its designer page.
package org.talend.designer.core.ui;

import org.eclipse.gef.EditPart;
import org.talend.designer.core.ui.editor.AbstractTalendEditor;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.nodes.NodePart;
import org.talend.designer.core.ui.editor.process.Process;
import org.eclipse.ui.IEditorPart;

/**
 * Unlike the host's editor, a multi-page editor part with several pages and an editor input, this
 * one holds only the designer page, built directly from the process it is given.
 */
public abstract class AbstractMultiPageTalendEditor implements IEditorPart {

    private final AbstractTalendEditor designerEditor;

    protected AbstractMultiPageTalendEditor(Process process) {
        this.designerEditor = new AbstractTalendEditor(process);
    }

    public Process getProcess() {
        return designerEditor.getProcess();
    }

    public AbstractTalendEditor getTalendEditor() {
        return designerEditor;
    }

    public AbstractTalendEditor getDesignerEditor() {
        return designerEditor;
    }

    public String getSelectedNodeName() {
        for (Object part : designerEditor.getViewer().getSelectedEditParts()) {
            if (part instanceof NodePart nodePart) {
                return ((Node) nodePart.getModel()).getUniqueName();
            }
        }
        return null;
    }

    public void selectNode(String nodeName) {
        Node node = getProcess().getNodeByUniqueName(nodeName);
        Object part = node == null ? null : designerEditor.getViewer().getEditPartRegistry().get(node);
        if (part != null) {
            designerEditor.getViewer().select((EditPart) part);
        }
    }
}
