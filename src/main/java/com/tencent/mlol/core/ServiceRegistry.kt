package com.tencent.mlol.core

import com.tencent.wegamex.service.ServiceLocator

/**
 * Where the start registers each service implementation, so that callers find it through
 * ServiceLocator by its interface.
 */
class ServiceRegistry {
    fun <T : Any> register(service: Class<T>, implementation: T) {
        ServiceLocator.register(service, implementation)
    }
}
