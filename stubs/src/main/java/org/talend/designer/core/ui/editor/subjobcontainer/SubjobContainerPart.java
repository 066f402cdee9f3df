// Stand-in for the host: a subjob's edit part over its list of nodes.
package org.talend.designer.core.ui.editor.subjobcontainer;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.talend.designer.core.ui.editor.nodes.Node;

public class SubjobContainerPart extends AbstractGraphicalEditPart {

    @Override
    protected IFigure createFigure() {
        IFigure figure = new Figure();
        figure.setLayoutManager(new XYLayout());
        return figure;
    }

    @Override
    protected void createEditPolicies() {
    }

    /**
     * Its model is a plain list of nodes, not a subjob container as in the host, and its children
     * are the nodes' NodeType objects.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List<?> getModelChildren() {
        return ((List<Node>) getModel()).stream().map(Node::getNodeType).toList();
    }
}
