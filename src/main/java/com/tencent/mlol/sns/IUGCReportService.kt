/*
 * Declares the reporting service: opening a report page for a user, showing a reason dialog whose
 * result comes back through ReportDialogListener, and submitting a report directly. A direct
 * report takes a numeric type such as the companion constants, optional images and extra
 * key-values, and delivers its Int result to an optional protocol callback. ReportListener objects
 * are added and removed through the register pair.
 */
package com.tencent.mlol.sns

import android.content.Context
import com.tencent.container.protocol.BaseProtocol
import com.tencent.wegamex.service.WegameService

/**
 * Ugc 服务接口
 */
interface IUGCReportService: WegameService {
    companion object {
        const val TYPE_CHAT_ROOM = 100201 // 举报群聊
        const val TYPE_CHAT_SINGLE = 100204 // 举报私聊
        const val TYPE_USER = 100301 // 举报用户
        const val TYPE_COMMENT = 100401 // 举报评论\回复
        const val TYPE_MYQ_POST = 101801 // 举报明日球星朋友圈动态
    }

    /**
     * 页面跳转
     */
    fun launchReportActivity(context: Context, uuid: String, nick: String, avatarUrl: String)

    /**
     * 注册\取消举报监听器
     */
    fun registerReportListener(listener: ReportListener)
    fun unregisterReportListener(listener: ReportListener)

    /**
     * 显示举报界面
     */
    fun showReportDialog(context: Context, reportParams: ReportParams, listener: ReportDialogListener)

    /**
     * 直接提交举报
     */
    fun report(context: Context,
               type: Int,
               targetId: String,
               images: List<String>?,
               extKv: Map<String, String>?,
               callback: BaseProtocol.ProtocolCallback<Int>?)


}
