// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import org.talend.core.model.process.IContextParameter;

public class ContextParameterType extends TalendFilePackage.ModelObject implements IContextParameter {

    public ContextParameterType() {
        super(TalendFilePackage.CONTEXT_PARAMETER);
    }

    @Override
    public String getValue() {
        return get("value");
    }
}
