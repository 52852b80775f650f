/*
 * Starts dress-up resource downloads and finds their local folders, both keyed by the MD5 string
 * of the resource url handed to DressUpDownloader. A successful download sends a
 * "DownloadResourceFinish" event carrying the url to the JavaScript side under the given bundle
 * name.
 */
package com.tencent.qtl.sns.dressup

import android.os.Bundle
import com.blankj.utilcode.util.EncryptUtils
import com.tencent.qt.qtl.rn.RnEventBus
import io.reactivex.functions.Consumer
import java.io.File

object DressUpResources {

    private class DownloadResultCallback(private val url: String?,
                                         private val bundleName: String?) : Consumer<Boolean> {

        override fun accept(result: Boolean) {
            onDownloadResult(result)
        }

        /**
         * A false result sends nothing, so JavaScript only hears about finished downloads.
         */
        fun onDownloadResult(result: Boolean) {
            if (result) {
                val params = Bundle().apply {
                    putString("url", url)
                }
                // 通知 js 下载完成
                RnEventBus.getInstance().sendEvent("DownloadResourceFinish", bundleName, params)
            }
        }
    }

    fun downloadResource(url: String?, bundle: String?) {
        // A null or empty url starts no download and sends no event.
        if (!url.isNullOrEmpty()) {
            DressUpDownloader
                .download(EncryptUtils.encryptMD5ToString(url), url)
                .doOnNext(DownloadResultCallback(url, bundle))
                .subscribe()
        }
    }

    // 返回装扮资源文件夹路径
    fun getDownloadDirectory(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }

        // The same MD5 key is used as in downloadResource, so both methods point at the same
        // folder for one url.
        val resDir = DressUpDownloader.getDownloadPath(EncryptUtils.encryptMD5ToString(url), url) + "/"
        val directory = File(resDir)
        // The path, with its trailing slash, is returned only for an existing directory with at
        // least one entry. Otherwise the result is empty.
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            if (files.isNullOrEmpty()) {
                return ""
            }
        } else {
            return ""
        }
        return resDir
    }
}
