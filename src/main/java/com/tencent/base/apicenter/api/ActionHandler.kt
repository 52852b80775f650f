/*
 * Answers a named action with optional parameters, returning a response or null.
 */
package com.tencent.base.apicenter.api

interface ActionHandler {
    fun <Data> dispatch(action: String, parameters: Map<String, *>?): ActionResponse<Data>?
}
