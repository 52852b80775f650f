package com.tencent.mlol.chat.impl

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.tencent.base.route.api.RouteHandler
import com.tencent.chat.R
import com.tencent.common.log.Logger2
import com.tencent.mlol.sns.IUGCReportService
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.mlol.sns.ReportDialogListener
import com.tencent.mlol.sns.ReportParams
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.utils.dialog.DialogBuilder
import com.tencent.wgx.utils.toast.ToastUtil

class ReportRouteHandler : RouteHandler() {
    companion object {
    }

    /**
     * The Activity-with-int variant never handles anything.
     */
    override fun handle(activity: Activity, scheme: String?, bundle: Bundle?, i: Int): Boolean {
        return false
    }

    /**
     * The result is true only when the scheme matches. Null schemes, other schemes and parse
     * exceptions all return false, and exceptions are logged.
     */
    override fun handle(context: Context, scheme: String?, bundle: Bundle?): Boolean {
        try {
            if (scheme != null) {
                scheme.apply {
                    val schemeUri = Uri.parse(this)
                    val schemeProtocol = schemeUri.scheme
                    val schemeAction = schemeUri.host ?: ""
                    val schemeToH5 = schemeUri.getQueryParameter("uri")
                    if (TextUtils.equals("qtblacklist", schemeProtocol) && TextUtils.equals("against", schemeAction)) {
                        handleReportAction(context, schemeAction, schemeUri)
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
        return false
    }

    /**
     * 处理举报scheme，弹出举报框
     */
    private fun handleReportAction(context: Context, action: String, uri: Uri) {
        if (action == "against") {
            // A missing uuid query parameter is reported and checked as an empty string.
            val uuid = uri.getQueryParameter("uuid") ?: ""
            ServiceLocator.getService(IUGCReportService::class.java)
                    .showReportDialog(context, ReportParams(100204, uuid),
                            object : ReportDialogListener {
                                override fun onSelectReason(reportReason: String) {
                                    ToastUtil.show("举报成功，违规打击感谢你的支持，谢谢")
                                    // The blacklist check runs only after a reason is chosen, so
                                    // users already blacklisted just see the toast.
                                    if (!ServiceLocator.getService(ISnsDataService::class.java).isUserInBlackList(uuid)) {
                                        showBlacklistDialog(context, uuid)
                                    }
                                }

                                override fun onCancel() {
                                    Log.e("ChatDialogRoute", "onReportClick onFail: ")
                                    ToastUtil.show("举报失败")
                                }
                            })
            // The tracking event is sent right after the report dialog is requested, whatever the
            // user does in it.
            MtaHelper.build("60473").prop("op_uuid", uuid).traceEvent()
        }
    }

    /**
     * 举报成功后弹出拉黑确认框
     */
    private fun showBlacklistDialog(context: Context, uuid: String) {
        DialogBuilder(context)
                .setTitle("拉黑对方")
                .setMessage("举报成功！是否将ta拉黑？\n拉黑后将不再收到ta的任何消息")
                .setPositiveText("确认拉黑")
                .setPositiveTextColor(context.resources.getColor(R.color.C7))
                .setOnClickListener(BlacklistClickListener(uuid))
                .setNegativeText("暂不考虑")
                .setNegativeTextColor(context.resources.getColor(R.color.C8))
                .show()
    }

    /**
     * The positive button dismisses the dialog and adds the uuid to the blacklist with a null
     * second argument. Any other button only dismisses.
     */
    private class BlacklistClickListener(val uuid: String) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog?.dismiss()
                ServiceLocator.getService(ISnsDataService::class.java).addToBlackList(uuid, null)
            } else {
                dialog?.dismiss()
            }
        }
    }
}
