package com.tencent.qt.qtl.follow.helper

import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.follow.data.FollowRequest
import com.tencent.qt.qtl.follow.data.entity.FollowState
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent
import com.tencent.qt.qtl.follow.protocol.FollowProtocol

/**
 * Follow and unfollow of a user through FollowProtocol. A change the backend accepted goes out as a
 * FollowStateEvent list on [FollowStateEvent.BATCH_TOPIC].
 */
object FollowProviderHelper {

    /** Told the state after a follow change: the asked one on success, the earlier one on failure. */
    interface FollowCallback {
        fun call(request: FollowRequest, result: Any?)
    }

    @JvmStatic
    fun cancelFollow(uuid: String, callback: ProtocolCallback<Int>?) {
        send(FollowRequest(uuid, false), callback)
    }

    @JvmStatic
    fun follow(uuid: String, follow: Boolean, callback: FollowCallback?) {
        val request = FollowRequest(uuid, follow)
        send(request, object : ProtocolCallback<Int> {
            override fun onSuccess(data: Int?, fromCache: Boolean) {
                callback?.call(request, if (follow) FollowState.Followed else FollowState.NotFollowed)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback?.call(request, if (follow) FollowState.NotFollowed else FollowState.Followed)
            }
        })
    }

    private fun send(request: FollowRequest, callback: ProtocolCallback<Int>?) {
        FollowProtocol(request).post(object : ProtocolCallback<Int> {
            override fun onSuccess(data: Int?, fromCache: Boolean) {
                EventCenter.getInstance().publish(FollowStateEvent.BATCH_TOPIC,
                    listOf(FollowStateEvent(request.uuid, request.follow)))
                callback?.onSuccess(data, fromCache)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback?.onFail(errCode, errMsg)
            }
        })
    }
}
