/*
 * Carries an action's state plus optional result code, payload and message; unset fields default
 * to 0 or null.
 */
package com.tencent.base.apicenter.api

data class ActionResponse<Data>(val state: ActionState,
                                val result: Int = 0,
                                val data: Data? = null,
                                val msg: String? = null) {

    override fun toString(): String {
        return "ResponseValue(state=$state, result=$result, data=$data, msg=$msg)"
    }
}
