// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.model.utils.emf.talendfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.talend.core.model.process.IElementParameter;

public class ElementParameterType extends TalendFilePackage.ModelObject implements IElementParameter {

    public ElementParameterType() {
        super(TalendFilePackage.PARAMETER);
    }

    public ElementParameterType(String field, String name, String value) {
        this();
        set("field", field);
        set("name", name);
        set("value", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    public String getField() {
        return get("field");
    }

    public void setValue(String value) {
        set("value", value);
    }

    /** The element values of a TABLE, flat: a row ends where its first column comes again. */
    public EList<ElementValueType> getElementValue() {
        return list("elementValue");
    }

    /** A TABLE's value is its list of rows, each a map of column to value. */
    @Override
    public Object getValue() {
        if (!"TABLE".equals(getField())) {
            return get("value");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> row = null;
        for (ElementValueType value : getElementValue()) {
            if (row == null || row.containsKey(value.getElementRef())) {
                row = new LinkedHashMap<>();
                rows.add(row);
            }
            row.put(value.getElementRef(), value.getValue());
        }
        return rows;
    }

    /** Writes a TABLE's rows back as element values. */
    public void setRows(List<Map<String, Object>> rows) {
        getElementValue().clear();
        for (Map<String, Object> row : rows) {
            row.forEach((ref, value) -> getElementValue().add(new ElementValueType(ref, String.valueOf(value))));
        }
    }
}
