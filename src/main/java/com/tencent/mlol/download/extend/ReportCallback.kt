/*
 * Logs the outcome of the download report sent by MarketJumpManager.onAddDownloadTask, tagging
 * each line with the download url; neither outcome leads to a retry or any other action.
 */
package com.tencent.mlol.download.extend

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol

internal class ReportCallback(private val downloadUrl: String) : BaseProtocol.ProtocolCallback<Any?> {

    override fun onSuccess(result: Any?, cache: Boolean) {
        onReportSuccess(result as Int?, cache)
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        Logger2.info("DownloadModule", "onAddDownloadTask onFail downloadUrl:$downloadUrl, errCode:$errCode, errMsg:$errMsg")
    }

    private fun onReportSuccess(result: Int?, cache: Boolean) {
        Logger2.info("DownloadModule", "onAddDownloadTask onSuccess downloadUrl:$downloadUrl, result:$result")
    }
}
