/*
 * An A/B test service with zero startup delay and an init that does nothing.
 */
package com.tencent.mlol

class DefaultAbTestService : IAbTestService {
    override val startupDelay: Int
        get() = 0

    override fun init(): Unit{ }
}
