/*
 * Pulls a subscription list with RelationSubscribeListRequest for a given scene and passes it to
 * the caller as (sceneUuid, scene) pairs. fetchSubscribeFriends posts the request with a private
 * callback object that wraps the caller's lambda. On success the response is cast and mapped. On
 * failure the error is logged and an empty list is posted to the main executor, so callers see the
 * same list type either way.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.friend.protocol.RelationSubscribeListRequest
import com.tencent.friend.protocol.RelationSubscribeListRsp
import com.tencent.mlol.thread.ThreadManager

/**
 * VAL 订阅来源 — 通过 RelationSubscribeListRequest 拉取 VAL 订阅列表
 */
internal class RelationSubscribeSource : SubscribeFriendSource {

    override fun fetchSubscribeFriends(
        scene: String,
        callback: (List<Pair<String, String>>) -> Unit,
    ) {
        RelationSubscribeListRequest(scene).post(RelationSubscribeListCallback(callback))
    }

    /**
     * 关系订阅列表回调（内部类处理协议回调）
     *
     * @param callback 回调函数
     */
    private class RelationSubscribeListCallback(
        private val callback: (List<Pair<String, String>>) -> Unit,
    ) : ProtocolCallback<Any?> {

        override fun onSuccess(rsp: Any?, isCache: Boolean) {
            // The untyped success payload is cast to RelationSubscribeListRsp?. A payload of any
            // other non-null type would throw here.
            handleListResponse(rsp as RelationSubscribeListRsp?, isCache)
        }

        /**
         * 处理订阅列表响应
         *
         * @param rsp 响应数据
         * @param isCache 是否缓存
         */
        fun handleListResponse(rsp: RelationSubscribeListRsp?, isCache: Boolean) {
            // Unlike the other source, null entries are kept: their fields are replaced by empty
            // strings. A list of [A, null] therefore yields two pairs, the second being ("", "").
            val list = rsp?.subscribeList?.map { subscribe ->
                Pair(subscribe?.sceneUuid ?: "", subscribe?.scene ?: "")
            } ?: emptyList()
            // isCache is not consulted, so a cached response reaches the caller in the same way as
            // a fresh one.
            callback(list)
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            Logger2.e("ValSubscribeListHelper", "pullSubScribeFriends failed: $errCode, $errMsg")
            // An empty list is delivered on the main executor after a failure.
            ThreadManager.getInstance().getMainExecutor().execute { callback(emptyList()) }
        }
    }
}
