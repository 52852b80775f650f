/*
 * A WegameService that exposes a startup delay value and an init step.
 */
package com.tencent.mlol

import com.tencent.wegamex.service.WegameService

interface IAbTestService : WegameService {
    val startupDelay: Int
    fun init()
}
