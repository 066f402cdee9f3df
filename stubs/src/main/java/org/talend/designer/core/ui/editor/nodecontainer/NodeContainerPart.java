// Stand-in for the host: a node container's edit part over the node's model; its child is the node.
package org.talend.designer.core.ui.editor.nodecontainer;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.talend.designer.core.ui.editor.process.ProcessPart;
import org.talend.designer.core.ui.editor.process.Process;

public class NodeContainerPart extends AbstractGraphicalEditPart {

    @Override
    protected IFigure createFigure() {
        return new Figure();
    }

    @Override
    protected void createEditPolicies() {
    }

    /**
     * The host's container part sits over a node-container model, but this one's model is the
     * NodeType. It finds its child by walking up to the ProcessPart and keeping the nodes whose
     * NodeType is that same object, compared with == and not equals. It must sit under a
     * ProcessPart.
     */
    @Override
    protected List<?> getModelChildren() {
        EditPart part = this;
        while (!(part instanceof ProcessPart)) {
            part = part.getParent();
        }
        Process process = (Process) part.getModel();
        return process.getGraphicalNodes().stream().filter(n -> n.getNodeType() == getModel()).toList();
    }
}
