// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import java.util.Map;

import org.talend.core.model.repository.ERepositoryObjectType;

public interface IAssistantTaskSession {

    Object getSharedDataInTools(String key);

    void shareDataInTools(String key, Object value);

    void shareDataInAgentic(String key, Object value);

    IModelConnection getModelConnection(ERepositoryObjectType type, String id);

    void addModelConnection(IModelConnection connection);

    Object invokeAgent(String agentId, Map<String, Object> params, boolean a, boolean b, boolean c) throws Throwable;
}
