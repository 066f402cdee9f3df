// Stand-in for the host: only what the bundles call.
package org.talend.core.model.general;

import java.util.ArrayList;
import java.util.List;

public class Project {

    private final String label;

    private final List<Project> referencedProjects = new ArrayList<>();

    public Project(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<Project> getReferencedProjects() {
        return referencedProjects;
    }
}
