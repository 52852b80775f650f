/*
 * Opens a complaint screen, shows a reason-picking dialog, and posts user reports through
 * ReportSendProtocol. The dialog path and direct callers both end in report(). report() passes the
 * protocol result to the caller's callback and, only on success, tells every registered
 * ReportListener which user was reported. Listeners live in one in-memory list shared by all
 * reports on this instance.
 */
package com.tencent.qtl.sns

import android.content.Context
import android.view.View
import android.widget.AdapterView

import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.mlol.sns.IUGCReportService
import com.tencent.mlol.sns.ReportDialogListener
import com.tencent.mlol.sns.ReportListener
import com.tencent.mlol.sns.ReportParams
import com.tencent.qtl.sns.proto.ReportSendProtocol
import com.tencent.wgx.utils.dialog.DialogUtil

class ReportServiceImpl : IUGCReportService {
    /**
     * Holds no duplicates and is walked in registration order after each successful report.
     */
    private val listeners: MutableList<ReportListener> = mutableListOf()

    override fun launchReportActivity(context: Context, uuid: String,
                                      nick: String, avatarUrl: String) {
        ComplainReasonActivity.launch(context, uuid, nick, avatarUrl)
    }

    override fun showReportDialog(context: Context, params: ReportParams,
                                  listener: ReportDialogListener) {
        val clickListener = ReportItemClickListener(context, params, listener)
        // The dialog rows and the reason sent for a tapped row both come from REASONS, so a row
        // position indexes the same array.
        DialogUtil.showListDialog(context, "", REASONS, clickListener)
    }

    override fun report(context: Context, appId: Int, reportUserId: String,
                        reasons: List<String>?, extra: Map<String, String>?,
                        callback: ProtocolCallback<Int>?) {
        if (null == context || null == reportUserId) {
            return
        }
        // Missing reasons or extra data are sent as empty collections rather than dropping the
        // request.
        val reasonList = reasons ?: emptyList()
        val extraMap = extra ?: emptyMap()
        val protocol = ReportSendProtocol(appId, reportUserId, reasonList, extraMap)
        protocol.post(context, object : ProtocolCallback<Int> {
            override fun onSuccess(o: Int, updateUI: Boolean) {
                // The caller's callback runs before the listeners; a failed post reaches no
                // listener.
                callback?.onSuccess(o, updateUI)
                for (listener in listeners) {
                    listener.onReportSent(reportUserId)
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback?.onFail(errCode, errMsg)
            }
        })
    }

    override fun registerReportListener(listener: ReportListener) {
        if (null == listener) {
            return
        }
        // Registering the same listener twice keeps one entry, so it hears each report once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregisterReportListener(listener: ReportListener) {
        listeners.remove(listener)
    }

    private inner class ReportItemClickListener(private val context: Context,
                                                private val params: ReportParams,
                                                private val listener: ReportDialogListener)
        : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?,
                                 position: Int, id: Long) {
            val reason = REASONS[position]
            // If the params carry no user id, the tap returns without reporting and the dialog
            // listener hears nothing. Otherwise success maps to onSelectReason and failure to
            // onCancel.
            report(context, params.appId, params.reportUserId ?: return, listOf(reason),
                params.extra,
                object : ProtocolCallback<Int> {
                    override fun onSuccess(result: Int, updateUI: Boolean) {
                        listener.onSelectReason(reason)
                    }

                    override fun onFail(errCode: Int, errMsg: String?) {
                        listener.onCancel()
                    }
                })
        }
    }

    companion object {
        private val REASONS = arrayOf("", "", "",
                "", "", "", "",
                "", "", "",
                "")
    }
}
