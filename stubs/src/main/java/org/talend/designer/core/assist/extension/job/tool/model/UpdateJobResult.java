// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool.model;

import java.util.List;

public class UpdateJobResult {

    public boolean success;

    public String jobId;

    public List<String> errors = List.of();

    public static UpdateJobResult ok(String jobId) {
        UpdateJobResult result = new UpdateJobResult();
        result.success = true;
        result.jobId = jobId;
        return result;
    }

    public static UpdateJobResult failed(String jobId, List<String> errors) {
        UpdateJobResult result = new UpdateJobResult();
        result.jobId = jobId;
        result.errors = errors;
        return result;
    }
}
