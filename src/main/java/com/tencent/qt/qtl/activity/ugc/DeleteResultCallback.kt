/*
 * Reacts to the result of a topic delete request made through the given handler. Success shows a
 * toast and reports the deleted topic id to the feedback manager; failure only shows a notice
 * toast.
 */
package com.tencent.qt.qtl.activity.ugc

import android.app.Activity
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.community.R
import com.tencent.container.protocol.BaseProtocol
import com.tencent.info.feedback.FeedbackManager
import com.tencent.wgx.utils.toast.ToastUtil

class DeleteResultCallback(private val handler: DeleteRequestHandler) : BaseProtocol.ProtocolCallback<Int> {
    override fun onSuccess(result: Int?, fromCache: Boolean) {
        handleSuccess(result, fromCache)
    }

    fun handleSuccess(data: Int?, fromCache: Boolean) {

        ToastUtil.show(R.drawable.icon_success, "", false)

        FeedbackManager.getInstance().onTopicDeleted(handler.bean?.topic_id)

        // On the friend-post detail screen the activity is finished 200 ms later on the UI thread;
        // other hosts stay open.
        if (handler.context is UgcFriendPostDetailActivity) {
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                (handler.context as Activity).finish()
            }, 200)
        }


    }


    override fun onFail(errCode: Int, errMsg: String?) {
        ToastUtil.show(R.drawable.notice, "", false)
    }
}
