// Stand-in for the host: only what the bundles call.
package org.talend.core.model.properties;

import org.talend.designer.joblet.model.JobletProcess;

public class JobletProcessItem extends Item {

    private JobletProcess jobletProcess;

    public JobletProcess getJobletProcess() {
        return jobletProcess;
    }

    public void setJobletProcess(JobletProcess jobletProcess) {
        this.jobletProcess = jobletProcess;
    }
}
