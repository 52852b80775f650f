/*
 * Routes each action name to the handler registered for it; register must run before that name can
 * be dispatched.
 */
package com.tencent.base.apicenter

import com.tencent.base.apicenter.api.ActionHandler
import com.tencent.base.apicenter.api.ActionInfo
import com.tencent.base.apicenter.api.ActionResponse
import com.tencent.base.apicenter.api.ActionState
import com.tencent.common.log.Logger

internal object ActionRegistry : ActionHandler {
    private val handlers = mutableMapOf<String, ActionHandler>()

    fun register(api: ActionHandler) {
        // Handlers without an ActionInfo annotation are skipped; both value and values become
        // keys, and a repeated name keeps the latest handler.
        val info = api::class.java.getAnnotation(ActionInfo::class.java)
        info?.let {
            val sets = mutableListOf<String>()
            if (!it.value.isNullOrEmpty()) {
                sets.add(it.value)
            }
            if (!it.values.isNullOrEmpty()) {
                sets.addAll(it.values)
            }
            sets.forEach { s ->
                handlers[s] = api
            }
        }
    }


    override fun <Data> dispatch(action: String, parameters: Map<String, *>?): ActionResponse<Data>? {
        return try {
            // Unknown names return null, while a handler exception is logged and turned into a
            // FAIL response.
            handlers[action]?.dispatch(action, parameters)
        } catch (ex: Exception) {
            Logger.error(ex)
            ActionResponse(ActionState.FAIL)
        }
    }
}
