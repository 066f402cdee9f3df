// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import org.talend.core.model.repository.ERepositoryObjectType;

public abstract class AbsModelConnection implements IModelConnection {

    private final ERepositoryObjectType type;

    private final String id;

    private Object model;

    private final Object restoreModel;

    private ModificationDetails details;

    protected AbsModelConnection(IAssistantTaskSession session, ERepositoryObjectType type, String id, Object model,
            Object restoreModel) {
        this.type = type;
        this.id = id;
        this.model = model;
        this.restoreModel = restoreModel;
    }

    @Override
    public ERepositoryObjectType getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    public Object getModel() {
        return model;
    }

    protected void setModel(Object model) {
        this.model = model;
    }

    public Object getRestoreModel() {
        return restoreModel;
    }

    public abstract ModificationDetails createModificationDetails();

    @Override
    public ModificationDetails getModificationDetails() {
        if (details == null) {
            details = createModificationDetails();
        }
        return details;
    }

    @Override
    public boolean isOpened() {
        return false;
    }

    @Override
    public boolean apply() throws Throwable {
        boolean done = doApply();
        getModificationDetails().doOnApply();
        return done;
    }

    @Override
    public boolean revert() throws Throwable {
        boolean done = doRevert();
        getModificationDetails().doOnUndo();
        return done;
    }

    @Override
    public void dispose() {
        if (details != null) {
            details.dispose();
        }
        doDispose();
    }

    public abstract boolean doApply() throws Throwable;

    public abstract boolean doRevert() throws Throwable;

    public abstract void doDispose();
}
