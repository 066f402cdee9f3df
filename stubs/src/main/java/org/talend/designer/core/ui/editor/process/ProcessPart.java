// Stand-in for the host: the process's edit part; its one child holds every node.
package org.talend.designer.core.ui.editor.process;

import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ProcessPart extends AbstractGraphicalEditPart {

    @Override
    protected IFigure createFigure() {
        IFigure figure = new FreeformLayer();
        figure.setLayoutManager(new FreeformLayout());
        return figure;
    }

    /**
     * No edit policies are installed, unlike the host's process part, so the diagram cannot be
     * edited.
     */
    @Override
    protected void createEditPolicies() {
    }

    /**
     * Gives a single child, the list of all nodes, where the host makes one subjob container for
     * each subjob.
     */
    @Override
    protected List<?> getModelChildren() {
        return List.of(((Process) getModel()).getGraphicalNodes());
    }
}
