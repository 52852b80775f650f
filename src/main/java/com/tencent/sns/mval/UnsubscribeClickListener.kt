/*
 * Handles the confirm dialog for unsubscribing a game friend. Only the positive button sends the
 * request, using the friend id, zone id and host uuid. The result is reported by a toast, and the
 * follow state is cleared on success.
 */
package com.tencent.sns.mval

import android.content.DialogInterface
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.wgx.utils.toast.ToastUtil

internal class UnsubscribeClickListener(
        private val fragment: ValMineFragment,
        private val service: IFriendDataService,
        private val friendId: String,
        private val zoneId: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Negative, neutral and any other button values do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A null uuid is sent as an empty string.
            service.unsubscribeGameFriend(friendId, zoneId, ValMineFragment.getUuid(fragment).orEmpty()) { success, _, _ ->
                if (success) {
                    ToastUtil.show("取消订阅成功")
                    // The reminder is cleared only after the service reports success.
                    ValMineFragment.getFollowViewModel(fragment)?.setSubscribed(false)
                } else {
                    // On failure, the follow view model keeps its subscribed state.
                    ToastUtil.show("取消订阅失败")
                }
            }
        }
    }
}
