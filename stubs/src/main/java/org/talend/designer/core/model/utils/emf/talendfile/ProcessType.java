// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ProcessType extends TalendFilePackage.ModelObject {

    public ProcessType() {
        this(TalendFilePackage.PROCESS);
    }

    protected ProcessType(EClass eClass) {
        super(eClass);
    }

    public EList<NodeType> getNode() {
        return list("node");
    }

    public EList<ConnectionType> getConnection() {
        return list("connection");
    }

    public EList<ContextType> getContext() {
        return list("context");
    }

    /** Route-level parameters. */
    public EList<ElementParameterType> getParameters() {
        // The list is held flat here; Talend's ProcessType returns a ParametersType whose
        // getElementParameter holds them.
        return list("parameters");
    }

    public String getDefaultContext() {
        return get("defaultContext");
    }
}
