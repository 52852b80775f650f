package com.tencent.wegamex.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of services: the start registers an implementation for each service interface,
 * callers look it up by the interface.
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> service, T implementation) {
        services.put(service, implementation);
    }

    /** The implementation registered for the interface, or null when none is. */
    public static <T> T getService(Class<T> service) {
        return service.cast(services.get(service));
    }
}
