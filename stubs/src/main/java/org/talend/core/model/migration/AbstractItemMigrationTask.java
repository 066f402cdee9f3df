// Stand-in for the host: the host's item migration step.
package org.talend.core.model.migration;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.properties.Item;
import org.talend.migration.MigrationReportRecorder;

public abstract class AbstractItemMigrationTask {

    public enum ExecutionResult {
        SUCCESS_WITH_ALERT, NOTHING_TO_DO, FAILURE
    }

    private final List<MigrationReportRecorder> records = new ArrayList<>();

    public abstract ExecutionResult execute(Item item);

    protected void generateReportRecord(MigrationReportRecorder record) {
        records.add(record);
    }

    public List<MigrationReportRecorder> getRecords() {
        return records;
    }
}
