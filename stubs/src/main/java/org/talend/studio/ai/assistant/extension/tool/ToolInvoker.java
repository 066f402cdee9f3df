// Stand-in for the host: calls a tool method as the framework does for an agent.
package org.talend.studio.ai.assistant.extension.tool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;
import org.talend.studio.ai.assistant.extension.util.ExtensionUtils;

import com.fasterxml.jackson.databind.JsonNode;

public class ToolInvoker {

    /** Arguments come as a JSON object and are matched to the method's parameters by name. */
    public static Object invoke(Object tool, String methodName, IAssistantTaskSession session, String jsonArgs) throws Throwable {
        JsonNode args = ExtensionUtils.objMapper.readTree(jsonArgs == null || jsonArgs.isBlank() ? "{}" : jsonArgs);
        for (Method method : tool.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(Tool.class)) {
                continue;
            }
            Parameter[] params = method.getParameters();
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                JsonNode arg = args.get(params[i].getName());
                values[i] = params[i].isAnnotationPresent(AssistantRuntime.class) ? session
                        : arg == null || arg.isNull() ? null
                        : ExtensionUtils.objMapper.convertValue(arg,
                                ExtensionUtils.objMapper.constructType(params[i].getParameterizedType()));
            }
            try {
                return method.invoke(tool, values);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        throw new IllegalArgumentException("No tool method " + methodName + " on " + tool.getClass().getName());
    }
}
