// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class JobDescriptionResult {

    public String jobId;

    public String jobName;

    public String description;

    public String newDescription;

    public String purpose;

    public String message;

    public static JobDescriptionResult read(String jobId, String jobName, String description, String purpose) {
        JobDescriptionResult result = new JobDescriptionResult();
        result.jobId = jobId;
        result.jobName = jobName;
        result.description = description;
        result.purpose = purpose;
        return result;
    }

    public static JobDescriptionResult updated(String jobId, String jobName, String description, String newDescription,
            String newPurpose, String message) {
        JobDescriptionResult result = read(jobId, jobName, description, newPurpose);
        result.newDescription = newDescription;
        result.message = message;
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
