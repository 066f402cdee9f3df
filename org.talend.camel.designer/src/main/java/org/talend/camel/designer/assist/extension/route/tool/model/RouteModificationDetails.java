/*
 * Describes a route change for the assistant UI as a markdown-style text summary and as a compare
 * editor showing the modified route against the original snapshot. getSummary runs EMF Compare on
 * the two snapshots and collects added and removed nodes and connections. showDiffDetails creates
 * the compare editor handler asynchronously on the display thread; isActive, refresh, undo and
 * dispose all share that handler. Until the asynchronous call has run, the handler is null and
 * isActive reports false.
 */
package org.talend.camel.designer.assist.extension.route.tool.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.EMFCompare;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.compare.scope.DefaultComparisonScope;
import org.eclipse.emf.compare.scope.IComparisonScope;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Display;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.process.ElementParameterParser;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.service.IProcessCompareUiService;
import org.talend.core.service.IProcessCompareUiService.CompareEditorHandler;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;

public class RouteModificationDetails extends ModificationDetails {

    private final Process modifiedProcess;

    private final ProcessType originalProcessType;

    /**
     * Set only asynchronously by showDiffDetails and reset to null on undo, so it must be
     * null-checked before use.
     */
    private CompareEditorHandler compareHandler;

    public RouteModificationDetails(ERepositoryObjectType type, String connId, Process modifiedProcess,
            ProcessType originalProcessType) {
        // For a route named "orders", the label becomes "orders [Route]".
        super(type, connId, "%s [Route]".formatted(modifiedProcess.getName()));
        this.modifiedProcess = modifiedProcess;
        this.originalProcessType = originalProcessType;
    }

    @Override
    public void doOnApply() {
        // nothing to do
    }

    @Override
    public void doOnUndo() {
        // close currently opened compare editor
        if (isActive()) {
            // Cleared after closing so that isActive reports false and a later refresh opens a new
            // editor.
            compareHandler.close();
            compareHandler = null;
        }
    }

    @Override
    public boolean isActive() {
        if (compareHandler != null && compareHandler.isActivated()) {
            return true;
        }
        return false;
    }

    @Override
    public String getSummary() {
        List<String> componentAdded = new ArrayList<>();
        List<String> componentRemoved = new ArrayList<>();
        List<String> connectionChanges = new ArrayList<>();

        try {
            // The modified snapshot is the left side, and the original serves as both the right
            // side and the common origin, so diff kinds are read relative to the original.
            final IComparisonScope scope = new DefaultComparisonScope(modifiedProcess.getProcessTypeSnapshot(),
                    originalProcessType, originalProcessType);
            final Comparison comparison = EMFCompare.builder().build().compare(scope);
            List<Diff> differences = comparison.getDifferences();

            for (Diff diff : differences) {
                // Only reference changes whose value is a node or a connection are listed; all
                // other diffs, parameter changes included, fall through to the generic message
                // below.
                if (diff instanceof ReferenceChange refChange) {
                    EObject value = refChange.getValue();
                    if (value instanceof NodeType node) {
                        String uniqueName = ElementParameterParser.getUNIQUENAME(node);
                        // Falls back to the component name when the node has no unique name.
                        String label = uniqueName != null ? uniqueName : node.getComponentName();
                        if (diff.getKind() == DifferenceKind.ADD) {
                            componentAdded.add(label);
                        } else if (diff.getKind() == DifferenceKind.DELETE) {
                            componentRemoved.add(label);
                        }
                    } else if (value instanceof ConnectionType conn) {
                        // Uses the connector name when the connection has no label.
                        String connLabel = conn.getLabel() != null ? conn.getLabel() : conn.getConnectorName();
                        if (diff.getKind() == DifferenceKind.ADD) {
                            connectionChanges.add("+ connection: " + connLabel);
                        } else if (diff.getKind() == DifferenceKind.DELETE) {
                            connectionChanges.add("- connection: " + connLabel);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ExceptionHandler.process(e);
            // Any comparison failure is reported, and a fixed text replaces the summary instead of
            // an exception.
            return "Route modified (details unavailable)";
        }

        StringBuilder sb = new StringBuilder();
        if (!componentAdded.isEmpty()) {
            sb.append("**Components added:** ").append(String.join(", ", componentAdded)).append("\n");
        }
        if (!componentRemoved.isEmpty()) {
            sb.append("**Components removed:** ").append(String.join(", ", componentRemoved)).append("\n");
        }
        if (!connectionChanges.isEmpty()) {
            sb.append("**Connection changes:** ").append(String.join("; ", connectionChanges)).append("\n");
        }
        // When only parameters changed, none of the lists are filled, so this fixed text is the
        // summary.
        if (sb.isEmpty()) {
            sb.append("Route parameters modified");
        }
        // Trimming drops the trailing newline after the last section.
        return sb.toString().trim();
    }

    @Override
    public void showDiffDetails() {
        // Without the compare UI service, nothing opens and the handler stays null.
        Optional<IProcessCompareUiService> uiServ = IProcessCompareUiService.get();
        if (uiServ.isPresent()) {
            IProcessCompareUiService serv = uiServ.get();
            // The handler is assigned inside the async task, so a call to isActive right after
            // this method can still return false.
            Display.getDefault().asyncExec(() -> {
                try {
                    compareHandler = serv.openProcessCompare(modifiedProcess.getId(), originalProcessType, true);
                } catch (Throwable e) {
                    ExceptionHandler.process(e);
                }
            });
        }
    }

    @Override
    public void refreshDiffDetails() {
        // When no editor is active, a new one is opened instead of refreshing.
        if (!isActive()) {
            showDiffDetails();
        }
        else if (compareHandler.isActivated()) {
            Display.getDefault().asyncExec(() -> {
                // Refreshes the open editor against the same original snapshot on the display
                // thread.
                compareHandler.refresh(originalProcessType);
            });
        }
    }

    @Override
    protected void doDispose() {
        Optional<IProcessCompareUiService> uiServ = IProcessCompareUiService.get();
        if (uiServ.isPresent()) {
            // Closing is queued on the display thread; the null check covers an editor that was
            // never opened or was already closed on undo.
            Display.getDefault().asyncExec(() -> {
                if (compareHandler != null) {
                    compareHandler.close();
                }
            });
        }
    }
}
