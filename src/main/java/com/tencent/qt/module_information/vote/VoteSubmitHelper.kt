/*
 * Sends vote requests for the current user and reports the outcome with toasts. submitVote posts a
 * submit request directly. showConfirmDialog first asks the user and posts a confirm request only
 * when the positive button is pressed. In both paths the optional runnable runs only after the
 * server reports success. On failure the server message is shown, or the error code when the
 * message is empty, and the runnable is not run.
 */
package com.tencent.qt.module_information.vote

import android.content.Context
import android.content.DialogInterface

import com.blankj.utilcode.util.ObjectUtils
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.qt.qtl.activity.community.publish.vote.protocol.VoteConfirmProtocol
import com.tencent.qt.qtl.activity.community.publish.vote.protocol.VoteSubmitProtocol
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil

object VoteSubmitHelper {

    fun submitVote(voteId: String,
        optionId: String, runnable: Runnable?) {
        VoteSubmitProtocol(AppContext.getUserId(), voteId, optionId).post(SubmitCallback(runnable))
    }

    fun showConfirmDialog(context: Context, voteId: String, runnable: Runnable?) {
        DialogUtil.showConfirmDialog(context, null, "", ConfirmClickListener(voteId, runnable))
    }

    /**
     * Any button other than the positive one sends no request and never runs the runnable.
     */
    private class ConfirmClickListener(val voteId: String, val runnable: Runnable?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    VoteConfirmProtocol(AppContext.getUserId(), voteId).post(object : BaseProtocol.ProtocolCallback<Int> {
                        override fun onFail(errCode: Int, errMsg: String) {
                            // Falls back to the numeric code when the server gives no message
                            // text.
                            if (ObjectUtils.isEmpty(errMsg)) {
                                ToastUtil.show("" + errCode + "")
                            } else {
                                ToastUtil.show(errMsg)
                            }
                        }

                        override fun onSuccess(t: Int?, isFromCache: Boolean) {
                            runnable?.apply {
                                run()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Used by submitVote; on success the toast is shown before the runnable runs.
     */
    private class SubmitCallback(val runnable: Runnable?) : BaseProtocol.ProtocolCallback<Int> {
        override fun onFail(errCode: Int, errMsg: String) {
            if (ObjectUtils.isEmpty(errMsg)) {
                ToastUtil.show("" + errCode + "")
            } else {
                ToastUtil.show(errMsg)
            }
        }

        /**
         * The returned value and isFromCache are ignored, so a cached success also runs the
         * runnable.
         */
        override fun onSuccess(t: Int?, isFromCache: Boolean) {
            ToastUtil.show("")
            runnable?.apply {
                run()
            }
        }

    }
}
