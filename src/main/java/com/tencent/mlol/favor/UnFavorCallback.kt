/*
 * Turns the outcome of an unfavorite request into a plain callback.
 */
package com.tencent.mlol.favor

import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.favor.api.FavorChangedEvent

class UnFavorCallback(
    private val callback: (error: Int, message: String) -> Unit,
    private val favorUrl: String
) : BaseProtocol.ProtocolCallback<Any?> {

    /**
     * Every success reports code 0 with an empty message, whatever the result or cache flag. It
     * then posts FavorChangedEvent with false for this URL.
     */
    override fun onSuccess(result: Any?, fromCache: Boolean) {
        handleUnfavorResult(result as Boolean?, fromCache)
    }

    fun handleUnfavorResult(result: Boolean?, fromCache: Boolean) {
        callback(0, "")
        EventCenter.getInstance().post(FavorChangedEvent(favorUrl, false))
    }

    /**
     * Failures pass the code and message through and post no event.
     */
    override fun onFail(errorCode: Int, errorMsg: String) {
        callback(errorCode, errorMsg)
    }
}
