// Stand-in for the host: only what the bundles call.
package org.talend.migration;

import org.talend.core.model.properties.Item;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/** One line of the migration report. */
public record MigrationReportRecorder(Object task, MigrationOperationType type, Item item, NodeType node, String message,
        String oldValue, String newValue) {

    public enum MigrationOperationType {
        ADD, MODIFY
    }
}
