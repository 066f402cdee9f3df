/*
 * Carries one proposed bean source change through the assistant's apply, revert and keep cycle.
 * The new source is the model and the original source is the restore model, both handed to the
 * superclass. doApply tags the item as AI-enhanced and writes the new code, through the active
 * editor command stack when there is one so it can be undone there, or directly otherwise.
 * doRevert uses that stack's undo only while this change is still its top command, and otherwise
 * writes the original back.
 */
package org.talend.camel.designer.assist.extension.bean.tool;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.talend.core.model.properties.RoutineItem;
import org.talend.core.model.properties.helper.AiEnhancementTagHelper;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.designer.core.assist.RoutineBeanEditorUtil;
import org.talend.studio.ai.assistant.extension.model.AbsModelConnection;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;

public class BeanModelConnection extends AbsModelConnection {

	private final String label;
	private final String summary;
	private final RoutineItem routineItem;
	/**
	 * These stay null unless doApply ran through a command stack; in that case doRevert writes the
	 * original source directly.
	 */
	private CommandStack appliedStack = null;
	private BeanChangeCommand activeCommand = null;

	public BeanModelConnection(
			IAssistantTaskSession session,
			ERepositoryObjectType type,
			String id,
			RoutineItem routineItem,
			String newSourceCode,
			String originalSourceCode,
			String label,
			String summary) {
		super(session, type, id, newSourceCode, originalSourceCode);
		this.routineItem = routineItem;
		this.label = label;
		this.summary = summary;
	}

	@Override
	public ModificationDetails createModificationDetails() {
		return new BeanModificationDetails(
			getType(),
			getId(),
			getLabel(),
			getSummary());
	}


	public String getLabel() {
		return this.label;
	}


	public String getSummary() {
		return this.summary;
	}


	@Override
	public boolean isModified() {
		// Both sides are strings compared null-safely, so a proposal identical to the stored code
		// counts as unmodified.
		return !StringUtils.equals((String) getRestoreModel(), (String) getModel());
	}


	@Override
	public void reloadModel() throws Throwable {}

	@Override
	public boolean doApply() throws Throwable {
		String newSourceCode = (String) getModel();
		String originalSourceCode = (String) getRestoreModel();
		// The tag cache is initialised before the check, so the item is tagged only if it is not
		// already AI-enhanced.
		AiEnhancementTagHelper.initCache(this.routineItem);
		if (!AiEnhancementTagHelper.isAiEnhanced(this.routineItem)) {
			AiEnhancementTagHelper.tagAsAiEnhanced(this.routineItem);
		}

		// The command holds both texts, so its undo restores the exact original captured at
		// proposal time.
		BeanChangeCommand cmd = new BeanChangeCommand(this, originalSourceCode, newSourceCode);
		CommandStack stack = RoutineBeanEditorUtil.getActiveCommandStack();
		if (stack != null) {
			stack.execute(cmd);
			this.appliedStack = stack;
			this.activeCommand = cmd;
		} else {
			RoutineBeanEditorUtil.updateCode(this.routineItem, newSourceCode, true);
		}

		return true;
	}

	@Override
	public boolean doRevert() throws Throwable {
		// The tag is removed only when it is cached as AI-enhanced but was not initially so, so a
		// bean that was already AI-enhanced keeps its tag.
		if (this.routineItem != null
				&& this.routineItem.getProperty() != null
				&& AiEnhancementTagHelper.isCachedAsAiEnhanced(this.routineItem.getProperty())
				&& !AiEnhancementTagHelper.isInitiallyAiEnhanced(this.routineItem.getProperty())) {
			AiEnhancementTagHelper.removeAiEnhancedTag(this.routineItem.getProperty());
		}

		// Undo is used only when this change is still on top of the remembered stack. Otherwise the
		// original source is written back.
		if (this.appliedStack != null && this.activeCommand != null && this.appliedStack.getUndoCommand() == this.activeCommand) {
			this.appliedStack.undo();
		} else {
			String originalSourceCode = (String) getRestoreModel();
			RoutineBeanEditorUtil.updateCode(this.routineItem, originalSourceCode, true);
		}
		return true;
	}

	@Override
	public boolean keep() throws Throwable {
		if (this.routineItem != null) {
			// Records true as the initial AI-enhanced tag value for the item's property.
			AiEnhancementTagHelper.updateCacheInitialTagValue(this.routineItem.getProperty(), true);
		}
		return true;
	}

	@Override
	public void doDispose() {}

	/**
	 * A command-stack entry whose execute writes the new code and whose undo writes the old code
	 * into the connection's item.
	 */
	private static class BeanChangeCommand extends Command {

		private final BeanModelConnection connection;
		private final String oldCode;
		private final String newCode;

		public BeanChangeCommand(BeanModelConnection connection, String oldCode, String newCode) {
			super("Update Bean Code");
			this.connection = connection;
			this.oldCode = oldCode;
			this.newCode = newCode;
		}

		@Override
		public void execute() {
			RoutineBeanEditorUtil.updateCode(this.connection.routineItem, this.newCode, true);
		}

		@Override
		public void undo() {
			RoutineBeanEditorUtil.updateCode(this.connection.routineItem, this.oldCode, true);
		}
	}

}
