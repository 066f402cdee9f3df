// Stand-in for the host: only what the bundles call.
package org.talend.repository;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.general.Project;

public class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    /**
     * The current project is a fixed local Project until setCurrentProject is called; the host
     * instead takes the current project from the logged-in repository context.
     */
    private Project currentProject = new Project("LOCAL");

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project getCurrentProject() {
        return currentProject;
    }

    public void setCurrentProject(Project project) {
        this.currentProject = project;
    }

    /** The current project's references, and theirs, each once. */
    public List<Project> getAllReferencedProjects() {
        List<Project> all = new ArrayList<>();
        collect(currentProject, all);
        return all;
    }

    private void collect(Project project, List<Project> all) {
        for (Project ref : project.getReferencedProjects()) {
            if (!all.contains(ref)) {
                all.add(ref);
                collect(ref, all);
            }
        }
    }
}
