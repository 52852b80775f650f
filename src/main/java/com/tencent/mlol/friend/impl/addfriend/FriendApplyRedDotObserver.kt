/*
 * Drives the "FriendApply" red point. When bound, it requests the friend apply list for the main
 * agame role and sets the badge count to the number of entries returned. The request carries a
 * timestamp read from the cache under a per-user key. A null response or an empty list clears the
 * badge to 0. A failure only logs and leaves the current count as it was.
 */
package com.tencent.mlol.friend.impl.addfriend

import com.tencent.common.log.Logger2
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.cache.store.CacheManager
import com.tencent.lol.redpoints.core.RedPointBase
import com.tencent.mlol.friend.impl.protocol.FriendApplyListProtocol
import com.tencent.mlol.friend.impl.protocol.GameFriendApplyListRsp
import com.tencent.qt.qtl.game_role.GameRoleHelper

class FriendApplyRedDotObserver : RedPointBase() {
    /**
     * This single key is the red point this observer updates through setRedPointCount.
     */
    override fun getRedPointKeys(): MutableList<String> {
        return mutableListOf("FriendApply")
    }

    override fun onBind(data: Any?) {
        super.onBind(data)

        // If there is no main agame role, nothing is requested and the badge keeps its previous
        // count.
        val card = GameRoleHelper.getMainRoleInfo("agame") ?: return
        //从cache中取出好友申请列表的时间戳
        val cacheManager = CacheManager.getInstance()

        // The cache key is the prefix plus the user id, so user 123 reads
        // friend_apply_list_timestamp_123. When the key is absent, an empty string is sent
        // instead.
        FriendApplyListProtocol(card.scene, cacheManager.get(FRIEND_APPLY_LIST_TIMESTAMP + AppContext.getUserId(), "") as String).post(object : BaseProtocol.ProtocolCallback<GameFriendApplyListRsp> {
            override fun onSuccess(rsp: GameFriendApplyListRsp?, fromCache: Boolean) {
                Logger2.info(TAG, "onSuccess result:$rsp fromCache:$fromCache")
                if (rsp == null) {
                    setRedPointCount(0)
                    return
                }

                val list = rsp.applyList
                if (list.isNullOrEmpty()) {
                    setRedPointCount(0)
                    return
                }

                val size = list!!.size
                setRedPointCount(size)
                Logger2.info(TAG, "onSuccess size:$size")
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.error(TAG, "onFail errCode:$errCode errMsg:$errMsg")
            }
        })
    }

    companion object {
        private const val TAG = "FriendApplyRedDotObserver"
        private const val FRIEND_APPLY_LIST_TIMESTAMP = "friend_apply_list_timestamp_"
    }
}
