// Stand-in for the host: only what the bundles call.
package org.talend.designer.core.assist.extension.job.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.process.IConnection;
import org.talend.core.service.IJobYamlRepositoryService;
import org.talend.core.service.JobYamlRepositoryService;
import org.talend.designer.core.assist.extension.job.tool.model.BlueprintInput;
import org.talend.designer.core.assist.extension.job.tool.model.JobInfoResult;
import org.talend.designer.core.assist.extension.job.tool.model.JobUpdateInput;
import org.talend.designer.core.assist.extension.job.tool.model.UpdateJobResult;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.MetadataType;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.Process;

import com.fasterxml.jackson.core.type.TypeReference;

public abstract class AbsJobTools {

    protected final YamlSerializer yamlSerializer = new YamlSerializer();

    /** topology: nodes and connections; params: values of the listed nodes; full: metadata and job parameters too. */
    protected JobInfoResult generateJobInfoResult(Process process, String scope, List<String> nodeIds) {
        JobInfoResult result = new JobInfoResult();
        result.jobId = process.getId();
        result.jobName = process.getName();
        result.scope = scope;
        boolean full = "full".equals(scope);
        for (Node node : process.getGraphicalNodes()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nodeId", node.getUniqueName());
            info.put("component", node.getNodeType().getComponentName());
            info.put("label", node.getLabel());
            info.put("posX", node.getNodeType().getPosX());
            info.put("posY", node.getNodeType().getPosY());
            boolean listed = nodeIds != null && nodeIds.contains(node.getUniqueName());
            if (listed && "params".equals(scope) || full && (listed || nodeIds == null || nodeIds.isEmpty())) {
                info.put("parameters", parameters(node.getNodeType().getElementParameter()));
                if (full) {
                    List<Map<String, Object>> metadata = new ArrayList<>();
                    for (MetadataType table : node.getNodeType().getMetadata()) {
                        List<Map<String, Object>> columns = new ArrayList<>();
                        for (IMetadataColumn column : table.getListColumns()) {
                            columns.add(Map.of("name", column.getLabel(), "talendType", String.valueOf(column.getTalendType())));
                        }
                        metadata.add(Map.of("name", table.getName(), "columns", columns));
                    }
                    info.put("metadata", metadata);
                }
            }
            result.nodes.add(info);
        }
        for (IConnection connection : process.getConnections()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("from", connection.getSource() == null ? null : connection.getSource().getUniqueName());
            info.put("to", connection.getTarget() == null ? null : connection.getTarget().getUniqueName());
            info.put("type", connection.getConnectorName());
            info.put("label", connection.getName());
            result.connections.add(info);
        }
        if (full) {
            result.jobParameters = parameters(process.getProcessTypeSnapshot().getParameters());
        }
        return result;
    }

    private static Map<String, Object> parameters(List<ElementParameterType> params) {
        Map<String, Object> values = new LinkedHashMap<>();
        params.forEach(p -> values.put(p.getName(), p.getValue()));
        return values;
    }

    /** The process's YAML with the overlay's parameters merged into its nodes. */
    protected String buildDirectModeYaml(IJobYamlRepositoryService yamlService, Process process, JobUpdateInput update) {
        try {
            Map<String, List<Map<String, Object>>> doc = JobYamlRepositoryService.YAML.readValue(
                    yamlService.generateDiJobYaml(process), new TypeReference<>() {});
            yamlSerializer.overlay(doc.get("nodes"), update);
            return JobYamlRepositoryService.YAML.writeValueAsString(doc);
        } catch (Exception e) {
            return null;
        }
    }

    /** Null when the YAML applied, else the design errors. */
    protected UpdateJobResult updateProcess(IJobYamlRepositoryService yamlService, Process process, String yaml) throws Exception {
        List<String> errors = yamlService.applyYaml(process, yaml);
        return errors.isEmpty() ? null : UpdateJobResult.failed(process.getId(), errors);
    }

    public static class YamlSerializer {

        /** The blueprint's nodes and connections; a node the process has keeps its current parameters, then the overlay's. */
        @SuppressWarnings("unchecked")
        public String buildJobYaml(BlueprintInput blueprint, JobUpdateInput update, String currentYaml, String category)
                throws Exception {
            Map<String, List<Map<String, Object>>> current = currentYaml == null ? Map.of()
                    : JobYamlRepositoryService.YAML.readValue(currentYaml, new TypeReference<>() {});
            List<Map<String, Object>> nodes = new ArrayList<>();
            for (Map<String, Object> node : blueprint.nodes) {
                Map<String, Object> merged = new LinkedHashMap<>(node);
                Map<String, Object> params = new LinkedHashMap<>();
                current.getOrDefault("nodes", List.of()).stream().filter(n -> n.get("name").equals(node.get("name"))).findFirst()
                        .ifPresent(n -> params.putAll((Map<String, Object>) n.get("parameters")));
                params.putAll((Map<String, Object>) node.getOrDefault("parameters", Map.of()));
                merged.put("parameters", params);
                nodes.add(merged);
            }
            overlay(nodes, update);
            return JobYamlRepositoryService.YAML.writeValueAsString(Map.of("nodes", nodes, "connections", blueprint.connections));
        }

        /** A node the YAML lacks is added with its parameters alone, so applying reports it. */
        @SuppressWarnings("unchecked")
        void overlay(List<Map<String, Object>> nodes, JobUpdateInput update) {
            if (update == null || update.getNode() == null) {
                return;
            }
            update.getNode().forEach((name, nodeUpdate) -> {
                Map<String, Object> node = nodes.stream().filter(n -> name.equals(n.get("name"))).findFirst().orElseGet(() -> {
                    Map<String, Object> added = new LinkedHashMap<>(Map.of("name", name, "parameters", new LinkedHashMap<>()));
                    nodes.add(added);
                    return added;
                });
                Map<String, Object> params = new LinkedHashMap<>((Map<String, Object>) node.getOrDefault("parameters", Map.of()));
                params.putAll(nodeUpdate.parameters);
                node.put("parameters", params);
            });
        }
    }
}
