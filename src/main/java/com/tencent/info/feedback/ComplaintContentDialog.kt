package com.tencent.info.feedback

import android.content.Context
import com.tencent.mlol.sns.IUGCReportService
import com.tencent.mlol.sns.ReportDialogListener
import com.tencent.mlol.sns.ReportParams
import com.tencent.wegamex.service.ServiceLocator

/**
 * The report of a piece of content: offers the report reasons and sends the chosen one against the
 * content's author, with the content and the author's nick and head as its extras; the listener then
 * gets the reason.
 */
class ComplaintContentDialog(private val context: Context) {
    private var extras: Map<String, String> = emptyMap()
    private var authorUuid: String? = null
    private var listener: OnComplaintListener? = null

    fun setData(title: String?, contentId: String?, uuid: String?, nick: String?, headUrl: String?): ComplaintContentDialog {
        authorUuid = uuid
        extras = mapOf("content_id" to contentId.orEmpty(), "title" to title.orEmpty(),
                "nick_name" to nick.orEmpty(), "head_url" to headUrl.orEmpty())
        return this
    }

    fun setOnComplaintListener(listener: OnComplaintListener?): ComplaintContentDialog {
        this.listener = listener
        return this
    }

    fun show() {
        val params = ReportParams(IUGCReportService.TYPE_USER, authorUuid, extras)
        ServiceLocator.getService(IUGCReportService::class.java).showReportDialog(context, params, object : ReportDialogListener {
            override fun onSelectReason(reason: String) {
                listener?.onComplaint(mutableListOf(reason))
            }

            override fun onCancel() {
            }
        })
    }

    interface OnComplaintListener {
        fun onComplaint(typeList: MutableList<String>?)
    }
}
