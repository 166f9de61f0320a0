// Stand-in of the ixvevio charting library.
package com.ixvevio.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceContainer implements IServiceContainer {
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @Override
    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    @Override
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
