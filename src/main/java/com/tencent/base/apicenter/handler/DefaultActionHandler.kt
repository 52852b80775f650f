/*
 * Base handler that ignores the action and parameters and always answers SUCCESS with no data;
 * subclasses can override dispatch.
 */
package com.tencent.base.apicenter.handler

import com.tencent.base.apicenter.api.ActionHandler
import com.tencent.base.apicenter.api.ActionResponse
import com.tencent.base.apicenter.api.ActionState

open class DefaultActionHandler : ActionHandler {

    override fun <Data> dispatch(action: String, parameters: Map<String, *>?): ActionResponse<Data> {
        return ActionResponse(ActionState.SUCCESS)
    }
}
