/*
 * Describes one bean change to the assistant UI, carrying its summary. Review is turned off in the
 * constructor, isActive returns false, and the apply, undo and diff hooks do nothing, so the code
 * itself is written by BeanModelConnection.
 */
package org.talend.camel.designer.assist.extension.bean.tool;

import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;

public class BeanModificationDetails extends ModificationDetails {

	private final String summary;

	public BeanModificationDetails(
			ERepositoryObjectType type,
			String connId,
			String label,
			String summary) {
		super(type, connId, label);
		this.summary = summary;
		this.setReviewAvailable(false);
	}

	@Override
	public void doOnApply() {}


	@Override
	public void doOnUndo() {}


	@Override
	public boolean isActive() {
		return false;
	}

	public String getSummary() {
		return this.summary;
	}

	@Override
	public void showDiffDetails() {}

	@Override
	public void refreshDiffDetails() {}

	@Override
	protected void doDispose() {}
}
