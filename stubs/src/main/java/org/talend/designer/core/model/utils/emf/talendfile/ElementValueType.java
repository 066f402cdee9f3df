// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

/**
 * Built directly with a constructor, unlike the host's EMF interface, whose instances come from
 * the model factory.
 */
public class ElementValueType extends TalendFilePackage.ModelObject {

    public ElementValueType() {
        super(TalendFilePackage.VALUE);
    }

    public ElementValueType(String elementRef, String value) {
        this();
        set("elementRef", elementRef);
        set("value", value);
    }

    public String getElementRef() {
        return get("elementRef");
    }

    public String getValue() {
        return get("value");
    }
}
