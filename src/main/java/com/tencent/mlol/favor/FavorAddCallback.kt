/*
 * Adapts a protocol answer for adding a favourite. Success reports 0 and "" to the callback, then
 * posts a FavorChangedEvent marking the url favored. Failure passes the code and message through
 * and posts nothing.
 */
package com.tencent.mlol.favor

import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.favor.api.FavorChangedEvent
import com.tencent.mlol.favor.api.FavorInfo

class FavorAddCallback(
    private val callback: (error: Int, message: String) -> Unit,
    private val favorInfo: FavorInfo
) : BaseProtocol.ProtocolCallback<Any?> {

    override fun onSuccess(result: Any?, fromCache: Boolean) {
        callback(0, "")
        EventCenter.getInstance().post(FavorChangedEvent(favorInfo.favorUrl, true))
    }

    override fun onFail(errorCode: Int, errorMsg: String) {
        callback(errorCode, errorMsg)
    }
}
