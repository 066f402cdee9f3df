/*
 * Finds a route process for an AI assistant session, hands out a working model, and writes edited
 * process types back. getProcess and getProcessForRead first look for a RouteModelConnection the
 * session holds under PROCESS_ROUTE and the id; on a miss they search the opened editors, then the
 * repository, then the active editor. getProcess registers a duplicate in the session, so later
 * calls with the same id get that same model. applyChangesInUI applies a new ProcessType on the UI
 * thread as an undoable editor command and saves, or updates and saves the repository copy when
 * the editor path fails. updateProcess keeps the item's stored model and the AI-enhanced tag in
 * step with the process.
 */
package org.talend.camel.designer.assist.extension.route.util;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.talend.camel.designer.assist.extension.route.tool.model.RouteModelConnection;
import org.talend.camel.designer.ui.editor.RouteProcess;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.ui.gmf.util.DisplayUtils;
import org.talend.core.model.process.IProcess2;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.JobletProcessItem;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.Property;
import org.talend.core.model.properties.helper.AiEnhancementTagHelper;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.assist.extension.job.util.StandardJobUtils;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.designer.core.utils.DesignerUtilities;
import org.talend.designer.joblet.model.JobletProcess;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;

public class RouteUtils {

    /**
     * A blank id is first resolved to the active editor's id. A cached session model wins.
     * Otherwise the found process is copied with duplicateProcess, so the session edits a copy
     * rather than the editor's live process. The copy and its snapshot are registered under the
     * resolved id.
     */
    public static Process getProcess(IAssistantTaskSession session, String processId) throws Throwable {
        String resolvedProcessId = resolveProcessId(processId);

        RouteModelConnection modelConnection =
                (RouteModelConnection) session.getModelConnection(ERepositoryObjectType.PROCESS_ROUTE, resolvedProcessId);
        if (modelConnection != null) {
            return modelConnection.getModel();
        }

        IProcess2 process = null;
        // getRawProcess signals "not found" with IllegalArgumentException; catching it lets the
        // active-editor fallback below run instead of failing at once.
        try {
            process = getRawProcess(resolvedProcessId);
        } catch (IllegalArgumentException e) {
            process = null;
        }
        // The fallback applies only to a non-blank id: a blank id was already resolved to the
        // active editor, so retrying would repeat the same lookup.
        if (process == null && StringUtils.isNotBlank(processId)) {
            Platform.getLog(RouteUtils.class)
                    .warn("[RouteUtils] process id '" + resolvedProcessId + "' not found; falling back to active editor.");
            IProcess2 editorProcess = getActiveEditorProcess();
            if (editorProcess != null) {
                // The key switches to the editor's own id, so the cache check and the new
                // connection use the process actually returned. For example, a request for "abc"
                // that is not found, with editor "xyz" active, is cached under "xyz".
                resolvedProcessId = editorProcess.getId();
                modelConnection =
                        (RouteModelConnection) session.getModelConnection(ERepositoryObjectType.PROCESS_ROUTE, resolvedProcessId);
                if (modelConnection != null) {
                    return modelConnection.getModel();
                }
                process = editorProcess;
            }
        }

        if (process == null) {
            // Reached when the lookup failed and no Talend editor is active; the message carries
            // the last id tried.
            throw new IllegalArgumentException("Can't find route process with id: " + resolvedProcessId);
        }

        IProcess2 duplicate = duplicateProcess(process);
        modelConnection = new RouteModelConnection(session, ERepositoryObjectType.PROCESS_ROUTE, resolvedProcessId, duplicate,
                duplicate.getProcessTypeSnapshot());
        session.addModelConnection(modelConnection);
        return modelConnection.getModel();
    }

    /**
     * The returned process is used for cache, which may be changed if the source process is changed. Please get the
     * process from {@link #getProcess(IAssistantTaskSession, String)}
     */
    @Deprecated
    public static IProcess2 getRawProcess(String processId) throws Throwable {
        processId = resolveProcessId(processId);

        // Opened editors are searched before the repository, so an open editor's in-memory process
        // is returned in preference to the stored version.
        IProcess2 loadedProcess = getOpenedProcess(processId);
        if (loadedProcess != null) {
            return loadedProcess;
        }

        loadedProcess = loadProcessFromRepository(processId);
        if (loadedProcess != null) {
            return loadedProcess;
        }

        throw new IllegalArgumentException("Can't find route process with id: " + processId);
    }

    static String resolveProcessId(final String processId) {
        // The active editor's process is looked up even when processId is non-blank, though it is
        // then unused.
        return resolveProcessId(processId, getActiveEditorProcess());
    }

    static String resolveProcessId(final String processId, final IProcess2 editorProcess) {
        // A non-blank id is returned unchanged, even if no such route exists. Otherwise the active
        // editor's id is used, and with neither an IllegalArgumentException is thrown.
        if (StringUtils.isNotBlank(processId)) {
            return processId;
        }
        if (editorProcess != null && StringUtils.isNotBlank(editorProcess.getId())) {
            return editorProcess.getId();
        }
        throw new IllegalArgumentException("jobId is blank and no active Route editor was found.");
    }

    private static IProcess2 getOpenedProcess(String processId) {
        // Any Throwable from the editor lookup counts as "not opened", so getRawProcess moves on
        // to the repository.
        try {
            AbstractMultiPageTalendEditor editor = DesignerUtilities.getEditor(processId);
            if (editor == null) {
                return null;
            }
            return editor.getProcess();
        } catch (Throwable e) {
            return null;
        }
    }

    private static IProcess2 loadProcessFromRepository(String processId) throws Exception {
        // Takes the newest version of the route item. It returns null when there is no such object
        // or it has no property, and builds a fresh RouteProcess from the stored XML.
        IRepositoryViewObject object =
                ProxyRepositoryFactory.getInstance().getLastVersion(processId, ERepositoryObjectType.PROCESS_ROUTE);
        if (object == null) {
            return null;
        }
        Property property = object.getProperty();
        if (property == null) {
            return null;
        }

        RouteProcess routeProcess = new RouteProcess(property);
        routeProcess.loadXmlFile();
        return routeProcess;
    }

    private static IProcess2 getActiveEditorProcess() {
        IWorkbenchWindow window = DisplayUtils.getActiveWorkbenchWindow();
        if (window == null) {
            return null;
        }
        IWorkbenchPage page = window.getActivePage();
        if (page == null) {
            return null;
        }
        IEditorPart editor = page.getActiveEditor();
        // Only multi-page Talend editors count; any other active editor, or a missing window or
        // page, yields null.
        if (editor instanceof AbstractMultiPageTalendEditor) {
            return ((AbstractMultiPageTalendEditor) editor).getProcess();
        }
        return null;
    }

    /**
     * notice: it's better to get the process by {@link #getProcess(IAssistantTaskSession, String)}
     */
    public static IProcess2 duplicateProcess(IProcess2 process) throws Throwable {
        // The copy shares the source's Property and is filled from the source's process type
        // snapshot. A null input is returned as null.
        if (process != null) {
            RouteProcess cloned = new RouteProcess(process.getProperty());
            cloned.updateProcess(process.getProcessTypeSnapshot());
            process = cloned;
        }
        return process;
    }

    public static Process getProcessForRead(IAssistantTaskSession session, String routeItemId) throws Throwable {
        // Unlike getProcess, a blank id is rejected instead of being resolved, and nothing is
        // added to the session.
        if (StringUtils.isBlank(routeItemId)) {
            throw new IllegalArgumentException("Route item id is empty");
        }

        RouteModelConnection modelConnection =
                (RouteModelConnection) session.getModelConnection(ERepositoryObjectType.PROCESS_ROUTE, routeItemId);
        if (modelConnection != null) {
            return modelConnection.getModel();
        } else {
            IProcess2 process = null;
            try {
                process = getRawProcess(routeItemId);
            } catch (IllegalArgumentException e) {
                process = null;
            }
            if (process == null) {
                Platform.getLog(RouteUtils.class)
                        .warn("[RouteUtils] process id '" + routeItemId + "' not found; falling back to active editor.");
                // This fallback runs for any id that was not found, and returns the editor's
                // process without checking which route it belongs to.
                process = getActiveEditorProcess();
            }

            if (process == null) {
                throw new IllegalArgumentException("Can't find route process with id: " + routeItemId);
            }

            // A process that is already a Process, such as an opened editor's, is returned as is.
            // Callers must treat the result as read-only, or they change the live model.
            if (process instanceof Process) {
                return (Process) process;
            } else {
                return (Process) duplicateProcess(process);
            }
        }
    }

    public static void applyChangesInUI(String processId, ProcessType newProcessType, boolean isAITag) throws Throwable {
        // syncExec blocks the caller until the UI thread finishes. Failures go to ExceptionHandler
        // and are not rethrown, so the caller cannot tell whether the apply worked.
        Display.getDefault().syncExec(() -> {
            try {
                applyChanges(processId, newProcessType, isAITag);
            } catch (Throwable e) {
                ExceptionHandler.process(e);
            }
        });
    }

    private static void applyChanges(String processId, ProcessType newProcessType, boolean isAITag) throws Throwable {
        try {
            AbstractMultiPageTalendEditor editor = DesignerUtilities.getEditor(processId, false);
            Process curProcess = (Process) editor.getProcess();
            ProcessType curProcessType = curProcess.getProcessTypeSnapshot();
            // A structurally equal model means no command is pushed and no save happens, so an
            // unchanged call leaves no empty undo step.
            if (EcoreUtil.equals(newProcessType, curProcessType)) {
                return;
            }
            // curProcessType, captured before the change, is what undo restores. Running through
            // the editor's command stack makes the edit undoable from the UI.
            CommandStack commandStack = (CommandStack) editor.getTalendEditor().getAdapter(CommandStack.class);
            commandStack.execute(new Command() {

                @Override
                public void execute() {
                    try {
                        AbstractMultiPageTalendEditor editor = DesignerUtilities.getEditor(processId, true);

                        // The selected node is remembered by name and reselected after the model
                        // is replaced, with everything deselected in between.
                        String selectedNodeName = editor.getSelectedNodeName();
                        GraphicalViewer viewer = editor.getTalendEditor().getViewer();
                        if (viewer != null) {
                            viewer.deselectAll();
                        }
                        Process process = (Process) editor.getProcess();
                        updateProcess(process, newProcessType, isAITag);
                        if (StringUtils.isNotBlank(selectedNodeName)) {
                            editor.selectNode(selectedNodeName);
                        }
                    } catch (Throwable e) {
                        ExceptionHandler.process(e);
                    }
                }

                @Override
                public void undo() {
                    try {
                        AbstractMultiPageTalendEditor editor = DesignerUtilities.getEditor(processId, true);
                        String selectedNodeName = editor.getSelectedNodeName();
                        GraphicalViewer viewer = editor.getTalendEditor().getViewer();
                        if (viewer != null) {
                            viewer.deselectAll();
                        }
                        Process process = (Process) editor.getProcess();
                        // Undo restores only the process from the earlier snapshot. Unlike
                        // updateProcess, it does not reset the item's stored model or the AI tag.
                        process.updateProcess(curProcessType);
                        if (StringUtils.isNotBlank(selectedNodeName)) {
                            editor.selectNode(selectedNodeName);
                        }
                    } catch (Throwable e) {
                        ExceptionHandler.process(e);
                    }
                }
            });
            // Saving right after the command persists the change without user action.
            editor.getTalendEditor().doSave(new NullProgressMonitor());
        } catch (Throwable e) {
            // if editor is not opened, update directly from repository api
            Process rawProcess = (Process) loadProcessFromRepository(processId);
            if (rawProcess == null) {
                throw e;
            }
            updateProcess(rawProcess, newProcessType, isAITag);
            StandardJobUtils.saveProcess(rawProcess);
        }
    }

    protected static void updateProcess(Process process, ProcessType newProcessType, boolean isAITag) {
        // The new type is also set on the underlying item so that a later save writes it; joblet
        // items are checked first and receive it cast to JobletProcess.
        process.updateProcess(newProcessType);
        Item item = process.getProperty().getItem();
        if (item instanceof JobletProcessItem) {
            ((JobletProcessItem) item).setJobletProcess((JobletProcess) newProcessType);
        } else if (item instanceof ProcessItem) {
            ((ProcessItem) item).setProcess(newProcessType);
        }
        // The tag is added only when requested and absent. Without a request it is removed only if
        // cached as AI-enhanced but not enhanced initially, so a tag present from the start is kept.
        if (isAITag && !AiEnhancementTagHelper.isAiEnhanced(process.getProperty())) {
            // The "ai_tag" additional property is kept in step with the tag on the Property.
            process.getAdditionalProperties().put("ai_tag", "ai-enhanced");
            AiEnhancementTagHelper.tagAsAiEnhanced(process.getProperty());
        } else if (!isAITag && AiEnhancementTagHelper.isCachedAsAiEnhanced(process.getProperty())
                && !AiEnhancementTagHelper.isInitiallyAiEnhanced(process.getProperty())) {
            process.getAdditionalProperties().remove("ai_tag");
            // if it's no longer with AI tag, remove the related tag from property
            AiEnhancementTagHelper.removeAiEnhancedTag(process.getProperty());
        }
    }
}
