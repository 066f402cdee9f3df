// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool.model;

/** A job's description and purpose. */
public class JobDocumentation {

    public final String description;

    public final String purpose;

    public JobDocumentation(String description, String purpose) {
        this.description = description;
        this.purpose = purpose;
    }
}
