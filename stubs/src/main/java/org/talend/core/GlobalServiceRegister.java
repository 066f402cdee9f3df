// Stand-in for the host: only what the bundles call.
package org.talend.core;

import java.util.HashMap;
import java.util.Map;

public class GlobalServiceRegister {

    private static final GlobalServiceRegister INSTANCE = new GlobalServiceRegister();

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static GlobalServiceRegister getDefault() {
        return INSTANCE;
    }

    public Object getService(Class<?> type) {
        return services.get(type);
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }
}
