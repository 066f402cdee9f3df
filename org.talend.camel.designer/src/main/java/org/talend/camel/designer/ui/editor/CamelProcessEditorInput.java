/*
 * Makes the route editor work on a RouteProcess, built from the edited item's property, so its
 * palette is the Camel component category; the constructor only forwards its arguments to the base
 * input.
 */
package org.talend.camel.designer.ui.editor;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.designer.core.ui.editor.process.ProcessEditorInput;

/**
 * Editor input of a route: its process is a RouteProcess.
 */
public class CamelProcessEditorInput extends ProcessEditorInput {

	public CamelProcessEditorInput(ProcessItem processItem, boolean load, Boolean lastVersion, Boolean readonly)
			throws PersistenceException {
		super(processItem, load, lastVersion, readonly);
	}

	@Override
	protected Process createProcess() {
		return new RouteProcess(getItem().getProperty());
	}
}
