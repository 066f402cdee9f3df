/*
 * Rewrites a cFile node's ADVARGUMENTS table: each row whose unquoted argument name is a key of
 * MAPPED_PARAMS sets or adds the mapped parameter and leaves the table, while the other rows stay.
 * The returned Result lists every change with its old and new value and whether the parameter was
 * added; when anything moved it also sets needSave and adds one report entry for each row left in
 * the table.
 */
package org.talend.camel.designer.migration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.talend.core.model.properties.Item;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * Moves the ADVARGUMENTS rows of a cFile node whose argument has a dedicated cFile parameter into
 * that parameter. Other rows stay in the table.
 */
public final class MoveCFileAdvArgsUtil {

    /**
     * Camel file endpoint options and the cFile parameters that hold them.
     */
    private static final Map<String, String> MAPPED_PARAMS = Map.of(
            "charset", "CHARSET",
            "fileExist", "FILE_EXIST",
            "tempPrefix", "TEMP_PREFIX",
            "bufferSize", "BUFFER_SIZE",
            "autoCreate", "AUTO_CREATE",
            "flatten", "FLATTEN");

    private MoveCFileAdvArgsUtil() {
    }

    @SuppressWarnings("unchecked")
    public static Result migrate(NodeType node, Item item) {
        Result result = new Result();
        // A node without ADVARGUMENTS gets an empty Result with needSave false.
        ElementParameterType advArgs = node.getParameter("ADVARGUMENTS");
        if (advArgs == null) {
            return result;
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : (List<Map<String, Object>>) advArgs.getValue()) {
            // Argument names are stored as quoted Java strings.
            String argName = String.valueOf(row.get("ARGUMENT")).replace("\"", "").trim();
            // The value is copied as stored, quotes included, so "\"UTF-8\"" stays quoted in
            // CHARSET.
            String value = (String) row.get("VALUE");
            String mappedParam = MAPPED_PARAMS.get(argName);
            // Unmapped rows, such as readLock, are kept in their original order.
            if (mappedParam == null) {
                kept.add(row);
                continue;
            }
            ElementParameterType param = node.getParameter(mappedParam);
            // A missing parameter is added as TEXT and recorded with a null old value; an existing
            // one records its old value before being overwritten. Two rows for the same argument
            // both apply, the later value wins, and both changes are recorded.
            if (param == null) {
                node.getElementParameter().add(new ElementParameterType("TEXT", mappedParam, value));
                result.changes.add(new ParamChange(argName, mappedParam, null, value, true));
            } else {
                result.changes.add(new ParamChange(argName, mappedParam, (String) param.getValue(), value, false));
                param.setValue(value);
            }
        }
        // When nothing was mapped, the table is left untouched and no reports are made.
        if (result.changes.isEmpty()) {
            return result;
        }
        // The table is replaced by the kept rows, which may be empty when every row moved.
        advArgs.setRows(kept);
        result.needSave = true;
        for (Map<String, Object> row : kept) {
            result.reports.add(new ReportEntry("ADVARGUMENTS " + row.get("ARGUMENT")
                    + " has no dedicated cFile parameter and stays in the advanced arguments", (String) row.get("VALUE")));
        }
        return result;
    }

    /**
     * needSave is true only when at least one row moved out of the table.
     */
    public static class Result {

        public boolean needSave;

        public final List<ParamChange> changes = new ArrayList<>();

        public final List<ReportEntry> reports = new ArrayList<>();
    }

    public static class ParamChange {

        public final String argName;

        public final String mappedParam;

        public final String oldValue;

        public final String newValue;

        public final boolean added;

        ParamChange(String argName, String mappedParam, String oldValue, String newValue, boolean added) {
            this.argName = argName;
            this.mappedParam = mappedParam;
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.added = added;
        }
    }

    public static class ReportEntry {

        public final String message;

        public final String value;

        ReportEntry(String message, String value) {
            this.message = message;
            this.value = value;
        }
    }
}
