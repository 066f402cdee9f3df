// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.talend.core.model.process.IContext;
import org.talend.core.model.process.IContextParameter;

public class ContextType extends TalendFilePackage.ModelObject implements IContext {

    public ContextType() {
        super(TalendFilePackage.CONTEXT);
    }

    public String getName() {
        return get("name");
    }

    public EList<ContextParameterType> getContextParameter() {
        return list("contextParameter");
    }

    @Override
    public IContextParameter getContextParameter(String name) {
        return getContextParameter().stream().filter(p -> name.equals(p.get("name"))).findFirst().orElse(null);
    }
}
