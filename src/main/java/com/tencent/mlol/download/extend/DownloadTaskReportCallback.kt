/*
 * Callback for the download report sent by onAddDownloadTask. Both success and failure are only
 * logged with the URL, and nothing is retried.
 */
package com.tencent.mlol.download.extend

import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback

class DownloadTaskReportCallback(private val downloadUrl: String) : ProtocolCallback<Int> {
    override fun onSuccess(result: Int?, isCacheData: Boolean) {
        onReportSuccess(result, isCacheData)
    }

    /**
     * Called from onSuccess. isCacheData is not used.
     */
    fun onReportSuccess(result: Int?, isCacheData: Boolean) {
        Logger.info("DownloadModule", "onAddDownloadTask onSuccess downloadUrl:${downloadUrl}, result:${result}")
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        Logger.info("DownloadModule", "onAddDownloadTask onFail downloadUrl:${downloadUrl}, errCode:${errCode}, errMsg:${errMsg}")
    }

}
