// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import org.talend.core.model.repository.ERepositoryObjectType;

/** What the user sees of a proposed change before applying it. */
public abstract class ModificationDetails {

    private final ERepositoryObjectType type;

    private final String connId;

    private final String label;

    private boolean reviewAvailable = true;

    protected ModificationDetails(ERepositoryObjectType type, String connId, String label) {
        this.type = type;
        this.connId = connId;
        this.label = label;
    }

    public ERepositoryObjectType getType() {
        return type;
    }

    public String getConnId() {
        return connId;
    }

    public String getLabel() {
        return label;
    }

    public boolean isReviewAvailable() {
        return reviewAvailable;
    }

    public void setReviewAvailable(boolean reviewAvailable) {
        this.reviewAvailable = reviewAvailable;
    }

    public abstract void doOnApply();

    public abstract void doOnUndo();

    public abstract boolean isActive();

    public abstract String getSummary();

    public abstract void showDiffDetails();

    public abstract void refreshDiffDetails();

    protected abstract void doDispose();

    public void dispose() {
        doDispose();
    }
}
