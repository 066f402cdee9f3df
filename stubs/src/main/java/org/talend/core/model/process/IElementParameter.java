// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

public interface IElementParameter {

    String getName();

    /** A string, or for a TABLE the list of its rows (maps of column to value). */
    Object getValue();
}
