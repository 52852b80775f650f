package com.tencent.mlol.personalmsg

import android.app.Activity
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.lol.redpoints.RedPointMgsItemBean
import com.tencent.lol.redpoints.manager.RedPointManager

/**
 * The user's personal messages: whether unread ones wait, as the "MessageTotal" red point shows it.
 */
object PersonalMsgHelper {
    private const val TAG = "PersonalMsgHelper"
    private const val KEY = "MessageTotal"

    /** Asks the backend for the unread-messages point and shows its answer, while the activity lives. */
    @JvmStatic
    fun refreshUnread(activity: Activity?) {
        RedPointManager.getInstance().requestRedPoints(mapOf(KEY to ""), object : BaseProtocol.ProtocolCallback<List<RedPointMgsItemBean>> {
            override fun onSuccess(data: List<RedPointMgsItemBean>?, fromCache: Boolean) {
                if (activity == null || activity.isFinishing) {
                    return
                }
                val item = data?.firstOrNull { it.key == KEY }
                RedPointManager.getInstance().getRedPoint(KEY).setVisible(item?.showRedPoint == true)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.info(TAG, "refreshUnread failed: $errCode $errMsg")
            }
        })
    }
}
