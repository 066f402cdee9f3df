// Stand-in for the host: a node's edit part with its connections.
package org.talend.designer.core.ui.editor.nodes;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class NodePart extends AbstractGraphicalEditPart {

    @Override
    protected IFigure createFigure() {
        // A bare Figure with no size and no drawing, whereas the host's node part draws the
        // component.
        return new Figure();
    }

    /**
     * No edit policies are installed, unlike the host's node part, so nodes cannot be edited
     * through this viewer.
     */
    @Override
    protected void createEditPolicies() {
    }

    @Override
    protected List<?> getModelSourceConnections() {
        return ((Node) getModel()).getOutgoingConnections();
    }

    @Override
    protected List<?> getModelTargetConnections() {
        return ((Node) getModel()).getIncomingConnections();
    }
}
