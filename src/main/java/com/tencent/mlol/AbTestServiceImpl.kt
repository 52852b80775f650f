/*
 * Reports a zero startup delay, and its init step does nothing.
 */
package com.tencent.mlol

class AbTestServiceImpl : IAbTestService {
    override val startupDelay: Int
        get() = 0

    override fun init() {}
}
