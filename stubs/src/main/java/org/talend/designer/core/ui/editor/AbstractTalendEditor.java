// Stand-in for the host: the designer page, a GEF viewer over the process.
package org.talend.designer.core.ui.editor;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.eclipse.swt.widgets.Display;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.designer.core.assist.extension.job.util.StandardJobUtils;
import org.talend.designer.core.ui.editor.nodecontainer.NodeContainerPart;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.nodes.NodePart;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.designer.core.ui.editor.process.ProcessPart;
import org.talend.designer.core.ui.editor.subjobcontainer.SubjobContainerPart;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.eclipse.ui.IEditorPart;

public class AbstractTalendEditor implements IEditorPart {

    private final Process process;

    private final CommandStack commandStack = new CommandStack();

    private final GraphicalViewer viewer;

    private List<Node> shownNodes;

    public AbstractTalendEditor(Process process) {
        this.process = process;
        // The host builds its editors on the UI thread, which has a display; the viewer needs it.
        Display.getDefault();
        viewer = new GraphicalViewerImpl();
        viewer.setRootEditPart(new ScalableFreeformRootEditPart());
        viewer.setEditPartFactory(new PartFactory());
    }

    public Process getProcess() {
        return process;
    }

    @Override
    public Object getAdapter(Class<?> type) {
        return type == CommandStack.class ? commandStack : null;
    }

    /** The viewer shows the process as it is now. */
    public GraphicalViewer getViewer() {
        if (shownNodes != process.getGraphicalNodes()) {
            shownNodes = process.getGraphicalNodes();
            viewer.setContents(process);
        }
        return viewer;
    }

    /** Writes the process into its item in the repository. */
    public void doSave(IProgressMonitor monitor) {
        try {
            StandardJobUtils.saveProcess(process);
        } catch (Exception e) {
            ExceptionHandler.process(e);
        }
    }

    /** Process, one subjob of all nodes, a container per node, the node, and its connections. */
    private static class PartFactory implements EditPartFactory {

        @Override
        public EditPart createEditPart(EditPart context, Object model) {
            EditPart part = model instanceof Process ? new ProcessPart()
                    : model instanceof List ? new SubjobContainerPart()
                    : model instanceof NodeType ? new NodeContainerPart()
                    : model instanceof Node ? new NodePart()
                    : new AbstractConnectionEditPart() {

                        @Override
                        protected void createEditPolicies() {
                        }
                    };
            part.setModel(model);
            return part;
        }
    }
}
