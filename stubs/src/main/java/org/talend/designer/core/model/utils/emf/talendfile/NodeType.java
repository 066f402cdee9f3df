// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;

public class NodeType extends TalendFilePackage.ModelObject {

    public NodeType() {
        super(TalendFilePackage.NODE);
    }

    public String getComponentName() {
        return get("componentName");
    }

    public void setComponentName(String componentName) {
        set("componentName", componentName);
    }

    /**
     * Positions are stored as text and parsed here, giving 0 when unset, like the host's int
     * attributes; stored text that is not a number throws NumberFormatException.
     */
    public int getPosX() {
        return Integer.parseInt(get("posX") == null ? "0" : get("posX"));
    }

    public int getPosY() {
        return Integer.parseInt(get("posY") == null ? "0" : get("posY"));
    }

    public EList<ElementParameterType> getElementParameter() {
        return list("elementParameter");
    }

    public EList<MetadataType> getMetadata() {
        return list("metadata");
    }

    public ElementParameterType getParameter(String name) {
        return getElementParameter().stream().filter(p -> name.equals(p.getName())).findFirst().orElse(null);
    }
}
