// Stand-in for the host: only what the bundles call.
package org.talend.core.service;

import java.util.List;

import org.talend.designer.core.ui.editor.process.Process;

/** Converts a process to its YAML form and back. */
public interface IJobYamlRepositoryService {

    String generateDiJobYaml(Process process) throws Exception;

    /** Rebuilds the process's nodes and connections from the YAML; gives the design errors, empty when it applied. */
    List<String> applyYaml(Process process, String yaml) throws Exception;
}
