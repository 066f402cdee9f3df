// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class JobInfoResult {

    public String jobId;

    public String jobName;

    public String scope;

    public List<Map<String, Object>> nodes = new ArrayList<>();

    public List<Map<String, Object>> connections = new ArrayList<>();

    /** Job-level parameters, at full scope only. */
    public Map<String, Object> jobParameters;
}
