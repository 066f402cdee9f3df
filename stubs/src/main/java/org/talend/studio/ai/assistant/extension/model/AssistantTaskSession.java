// Stand-in for the host: one task session, its shared data and model connections.
package org.talend.studio.ai.assistant.extension.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.repository.ERepositoryObjectType;

public class AssistantTaskSession implements IAssistantTaskSession {

    /** Runs an agent; the host sets the one it has. */
    public interface AgentRuntime {

        Object invoke(String agentId, Map<String, Object> params) throws Throwable;
    }

    private static AgentRuntime agentRuntime;

    private final Map<String, Object> toolData = new HashMap<>();

    private final Map<String, Object> agenticData = new HashMap<>();

    private final List<IModelConnection> connections = new ArrayList<>();

    public static void setAgentRuntime(AgentRuntime runtime) {
        agentRuntime = runtime;
    }

    @Override
    public Object getSharedDataInTools(String key) {
        return toolData.get(key);
    }

    @Override
    public void shareDataInTools(String key, Object value) {
        toolData.put(key, value);
    }

    @Override
    public void shareDataInAgentic(String key, Object value) {
        agenticData.put(key, value);
    }

    public Object getSharedDataInAgentic(String key) {
        return agenticData.get(key);
    }

    @Override
    public IModelConnection getModelConnection(ERepositoryObjectType type, String id) {
        return connections.stream().filter(c -> c.getType() == type && c.getId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public void addModelConnection(IModelConnection connection) {
        connections.add(connection);
    }

    public List<IModelConnection> getModelConnections() {
        return connections;
    }

    @Override
    public Object invokeAgent(String agentId, Map<String, Object> params, boolean a, boolean b, boolean c) throws Throwable {
        if (agentRuntime == null) {
            throw new IllegalStateException("No agent runtime");
        }
        return agentRuntime.invoke(agentId, params);
    }
}
