// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist;

import java.nio.charset.StandardCharsets;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.RoutineItem;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;

public class RoutineBeanEditorUtil {

    /** The command stack of the active code editor; null when the active editor is none or a process editor. */
    public static CommandStack getActiveCommandStack() {
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        return editor == null || editor instanceof AbstractMultiPageTalendEditor ? null
                : (CommandStack) editor.getAdapter(CommandStack.class);
    }

    public static void updateCode(RoutineItem item, String source, boolean save) {
        if (item.getContent() == null) {
            item.setContent(new ByteArray());
        }
        item.getContent().setInnerContent(source.getBytes(StandardCharsets.UTF_8));
        if (save) {
            try {
                ProxyRepositoryFactory.getInstance().save(item);
            } catch (PersistenceException e) {
                ExceptionHandler.process(e);
            }
        }
    }
}
