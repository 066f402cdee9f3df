/*
 * A route migration for nodes whose component name matches "cFile". It passes each node to
 * MoveCFileAdvArgsUtil.migrate and turns the parameter changes and report entries that come back
 * into migration report records. The node counts as changed only when the result's needSave flag
 * is set.
 */
package org.talend.camel.designer.migration;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.talend.commons.exception.PersistenceException;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.migration.MigrationReportRecorder;

public class MoveCFileAdvArgsMigrationTask extends AbstractRouteItemComponentMigrationTask {

    @Override
    public String getComponentNameRegex() {
        return "cFile";
    }

    public Date getOrder() {
        // The fixed timestamp is the task's ordering key among migrations.
        GregorianCalendar gc = new GregorianCalendar(2026, Calendar.FEBRUARY, 1, 12, 0, 0);
        return gc.getTime();
    }

    @Override
    protected boolean execute(NodeType node) throws Exception {
        return addOrOverrideBasicSettings(node);
    }

    private boolean addOrOverrideBasicSettings(NodeType currentNode) throws PersistenceException {
        MoveCFileAdvArgsUtil.Result res = MoveCFileAdvArgsUtil.migrate(currentNode, getRouteItem());

        // When the helper reports nothing to save, no report records are written and false is
        // returned.
        if (!res.needSave) {
            return false;
        }

        // Log parameter changes
        for (MoveCFileAdvArgsUtil.ParamChange pc : res.changes) {
            // A newly added parameter is recorded as ADD with an empty old value; an existing one
            // is recorded as MODIFY with old and new values. Null values are recorded as "".
            if (pc.added) {
                String message = "Migrating ADVARGUMENTS " + pc.argName + " to new parameter " + pc.mappedParam;
                generateReportRecord(new MigrationReportRecorder(
                    this,
                    MigrationReportRecorder.MigrationOperationType.ADD,
                    getRouteItem(),
                    currentNode,
                    message,
                    "",
                    (pc.newValue == null ? "" : pc.newValue)
                ));
            } else {
                String message = "Migrating ADVARGUMENTS " + pc.argName + " to " + pc.mappedParam;
                generateReportRecord(new MigrationReportRecorder(
                    this,
                    MigrationReportRecorder.MigrationOperationType.MODIFY,
                    getRouteItem(),
                    currentNode,
                    message,
                    (pc.oldValue == null ? "" : pc.oldValue),
                    (pc.newValue == null ? "" : pc.newValue)
                ));
            }
        }

        // Log report entries
        for (MoveCFileAdvArgsUtil.ReportEntry re : res.reports) {
            // Report entries carry no old value and are always recorded as ADD.
            generateReportRecord(new MigrationReportRecorder(
                this,
                MigrationReportRecorder.MigrationOperationType.ADD,
                getRouteItem(),
                currentNode,
                re.message,
                "",
                (re.value == null ? "" : re.value)
            ));
        }

        // Reached only when needSave is set, telling the base class the node was changed.
        return true;
    }
}
