// Stand-in for the host: only what the bundles call.
package org.talend.cwm.relational;

public record TdColumn(String getName, String getLabel, String getSourceType, String getTalendType, long getLength,
        long getPrecision, boolean isNullable, boolean isKey) {
}
