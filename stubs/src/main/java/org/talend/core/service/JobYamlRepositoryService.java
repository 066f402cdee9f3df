// Stand-in for the host: the YAML form of a process, nodes and connections only.
package org.talend.core.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.process.ElementParameterParser;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.process.Process;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;

public class JobYamlRepositoryService implements IJobYamlRepositoryService {

    public static final YAMLMapper YAML = new YAMLMapper();

    @Override
    public String generateDiJobYaml(Process process) throws Exception {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Node node : process.getGraphicalNodes()) {
            Map<String, Object> params = new LinkedHashMap<>();
            for (ElementParameterType param : node.getNodeType().getElementParameter()) {
                if (!"UNIQUE_NAME".equals(param.getName())) {
                    params.put(param.getName(), param.getValue());
                }
            }
            nodes.add(new LinkedHashMap<>(Map.of("name", node.getUniqueName(), "component", node.getNodeType().getComponentName(),
                    "label", node.getLabel(), "position", Map.of("x", node.getNodeType().getPosX(), "y", node.getNodeType().getPosY()),
                    "parameters", params)));
        }
        List<Map<String, Object>> connections = new ArrayList<>();
        for (ConnectionType c : process.getProcessTypeSnapshot().getConnection()) {
            Map<String, Object> connection = new LinkedHashMap<>();
            connection.put("source", c.getSource());
            connection.put("target", c.getTarget());
            connection.put("type", c.getConnectorName());
            connection.put("label", c.getLabel());
            connections.add(connection);
        }
        return YAML.writeValueAsString(Map.of("nodes", nodes, "connections", connections));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> applyYaml(Process process, String yaml) throws Exception {
        Map<String, List<Map<String, Object>>> doc = YAML.readValue(yaml, new TypeReference<>() {});
        List<Map<String, Object>> nodes = doc.getOrDefault("nodes", List.of());
        List<Map<String, Object>> connections = doc.getOrDefault("connections", List.of());
        ProcessType current = process.getProcessTypeSnapshot();
        ProcessType updated = process.getProcessTypeSnapshot();
        updated.getNode().clear();
        updated.getConnection().clear();
        List<String> errors = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> node : nodes) {
            String name = (String) node.get("name");
            String component = (String) node.get("component");
            names.add(name);
            if (component == null) {
                errors.add("Unknown node: " + name);
                continue;
            }
            if (ComponentsFactoryProvider.getInstance().get(component, process.getComponentsType()) == null) {
                errors.add("Unknown component " + component + " for node " + name);
                continue;
            }
            NodeType old = current.getNode().stream().filter(n -> name.equals(ElementParameterParser.getUNIQUENAME(n))).findFirst().orElse(null);
            NodeType nodeType = new NodeType();
            nodeType.setComponentName(component);
            Map<String, Object> position = (Map<String, Object>) node.getOrDefault("position", Map.of());
            nodeType.set("posX", position.getOrDefault("x", 0));
            nodeType.set("posY", position.getOrDefault("y", 0));
            nodeType.getElementParameter().add(new ElementParameterType("TEXT", "UNIQUE_NAME", name));
            Map<String, Object> params = (Map<String, Object>) node.getOrDefault("parameters", Map.of());
            params.forEach((key, value) -> nodeType.getElementParameter().add(parameter(old, key, value)));
            // The YAML names an unlabelled node by its unique name.
            if (node.get("label") != null && !node.get("label").equals(name) && !params.containsKey("LABEL")) {
                nodeType.getElementParameter().add(new ElementParameterType("TEXT", "LABEL", (String) node.get("label")));
            }
            if (old != null) {
                old.getMetadata().forEach(m -> nodeType.getMetadata().add(m.copy()));
            }
            updated.getNode().add(nodeType);
        }
        for (Map<String, Object> c : connections) {
            if (!names.contains(c.get("source")) || !names.contains(c.get("target"))) {
                errors.add("Connection " + c.get("source") + " -> " + c.get("target") + " links a missing node");
                continue;
            }
            ConnectionType connection = new ConnectionType();
            connection.set("source", c.get("source"));
            connection.set("target", c.get("target"));
            connection.set("connectorName", c.getOrDefault("type", "ROUTE"));
            connection.set("label", c.get("label"));
            // A connection kept from the current route keeps the schema it carries.
            current.getConnection().stream().filter(o -> o.getSource().equals(c.get("source")) && o.getTarget().equals(c.get("target")))
                    .findFirst().ifPresent(o -> connection.set("metaname", o.getMetaname()));
            updated.getConnection().add(connection);
        }
        if (errors.isEmpty()) {
            process.updateProcess(updated);
        }
        return errors;
    }

    /** A list value is a TABLE; other parameters keep the field they had. */
    @SuppressWarnings("unchecked")
    private static ElementParameterType parameter(NodeType old, String name, Object value) {
        ElementParameterType oldParam = old == null ? null : old.getParameter(name);
        if (value instanceof List<?> rows) {
            ElementParameterType param = new ElementParameterType("TABLE", name, null);
            param.setRows((List<Map<String, Object>>) rows);
            return param;
        }
        return new ElementParameterType(oldParam == null ? "TEXT" : oldParam.getField(), name, value == null ? null : String.valueOf(value));
    }
}
