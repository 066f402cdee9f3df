// Stand-in for the host: only what the bundles call.
package org.talend.designer.joblet.model;

import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFilePackage;

public class JobletProcess extends ProcessType {

    public JobletProcess() {
        super(TalendFilePackage.JOBLET);
    }
}
