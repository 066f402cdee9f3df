// Stand-in for the host: a proposed description and purpose; Apply writes them onto the job's property.
package org.talend.designer.core.assist.extension.job.tool.model;

import java.util.Objects;

import org.talend.core.model.properties.Property;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.studio.ai.assistant.extension.model.AbsModelConnection;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;

public class JobDescriptionModelConnection extends AbsModelConnection {

    private final String processId;

    private final String processName;

    public JobDescriptionModelConnection(IAssistantTaskSession session, ERepositoryObjectType type, String processId,
            String processName, JobDocumentation proposed, JobDocumentation original) {
        super(session, type, buildConnectionId(processId), proposed, original);
        this.processId = processId;
        this.processName = processName;
    }

    /** Differs from the process id, which keys the process's own connection. */
    public static String buildConnectionId(String processId) {
        return processId + "#documentation";
    }

    public void updateProposal(JobDocumentation proposed) {
        setModel(proposed);
    }

    @Override
    public JobDocumentation getModel() {
        return (JobDocumentation) super.getModel();
    }

    @Override
    public JobDocumentation getRestoreModel() {
        return (JobDocumentation) super.getRestoreModel();
    }

    @Override
    public boolean isModified() {
        return !Objects.equals(getModel().description, getRestoreModel().description)
                || !Objects.equals(getModel().purpose, getRestoreModel().purpose);
    }

    @Override
    public void reloadModel() {
    }

    @Override
    public boolean doApply() throws Throwable {
        return write(getModel());
    }

    @Override
    public boolean doRevert() throws Throwable {
        return write(getRestoreModel());
    }

    private boolean write(JobDocumentation documentation) throws Throwable {
        Property property = ProxyRepositoryFactory.getInstance().getLastVersion(processId).getProperty();
        property.setDescription(documentation.description);
        property.setPurpose(documentation.purpose);
        ProxyRepositoryFactory.getInstance().save(property.getItem());
        return true;
    }

    @Override
    public boolean keep() {
        return true;
    }

    @Override
    public void doDispose() {
    }

    @Override
    public ModificationDetails createModificationDetails() {
        return new ModificationDetails(getType(), getId(), processName + " [Documentation]") {

            @Override
            public String getSummary() {
                return "Description: " + getModel().description + "\nPurpose: " + getModel().purpose;
            }

            @Override
            public void doOnApply() {
            }

            @Override
            public void doOnUndo() {
            }

            @Override
            public boolean isActive() {
                return false;
            }

            @Override
            public void showDiffDetails() {
            }

            @Override
            public void refreshDiffDetails() {
            }

            @Override
            protected void doDispose() {
            }
        };
    }
}
