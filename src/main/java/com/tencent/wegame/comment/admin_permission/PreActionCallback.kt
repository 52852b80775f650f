/*
 * Decides whether an admin action may go ahead after its pre-action check. A continue flag runs
 * the action straight away; otherwise a confirm dialog showing the server's tips lets the user
 * proceed. A failed check goes to the callback's onError.
 */
package com.tencent.wegame.comment.admin_permission

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegame.comment.defaultimpl.data.PreActionResult
import com.tencent.wgx.utils.dialog.DialogUtil

class PreActionCallback(private val info: PermissionBaseInfo, private val transformer: UrlTransformer?,
                        private val callback: PermissionCallback?, private val context: Context
                        ) : BaseProtocol.ProtocolCallback<PreActionResult> {
    override fun onSuccess(result: PreActionResult, c: Boolean) {
        handleResult(result, c)
    }

    fun handleResult(result: PreActionResult, c: Boolean) {
        if (result.data?.isContinue == true) {
            AdminPermissionManager.handleAction(info.action, transformer, callback)
        } else {
            // A destroyed Activity gets no dialog, and the callback is not called.
            if (context is Activity && context.isDestroyed) {
                return
            }
            var tips = result.data?.tips
            if (tips.isNullOrEmpty()) {
                tips = ""
            }
            // A context that is not an Activity shows nothing, and only the positive button runs
            // the action; any other choice leaves the callback uncalled.
            if(context is Activity) {
                DialogUtil.showConfirmDialog(context, "", tips, "", "", DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        AdminPermissionManager.handleAction(info.action, transformer, callback)
                    }
                })
            }
        }
    }

    override fun onFail(errCode: Int, msg: String?) {
        callback?.onError(errCode, msg)
    }
}
