/*
 * Handles two callback events from React Native: one starts a dress-up resource download, and the
 * other reports the local folder that holds a downloaded resource. Both read their input from the
 * "rnParam" map and delegate to DressUpResources. They answer through the callback with "result" 0
 * on success, or -1 with an "errMsg".
 */
package com.tencent.qtl.sns.dressup

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger
import com.tencent.qt.qtl.rn.event.RnEventListener
import net.mischneider.d

class DressUpResourceHandler : RnEventListener {
    companion object {
        // 下载资源
        private const val PROTOCOL_DOWNLOAD_RESOURCE = "DownloadResource"

        // 获取资源文件夹路径
        private const val PROTOCOL_GET_RESOURCE_PATH = "GetDownloadPathByUrl"
    }

    /**
     * These names route events here, and each is matched again in onHandleEventCallback.
     */
    override fun eventNames(): Array<String> {
        return arrayOf(
                PROTOCOL_DOWNLOAD_RESOURCE,
                PROTOCOL_GET_RESOURCE_PATH
        )
    }

    /**
     * Returns true for the two known events when their handler does not throw. If a handler
     * throws, the exception is logged and false is returned, so the caller treats the event as
     * unhandled.
     */
    override fun onHandleEventCallback(view: View?, event: String?, readableMap: ReadableMap?, callback: d?): Boolean {
        try {
            when (event) {
                PROTOCOL_DOWNLOAD_RESOURCE -> {
                    downloadResource(readableMap, callback)
                    return true
                }

                PROTOCOL_GET_RESOURCE_PATH -> {
                    getDownloadPath(readableMap, callback)
                    return true
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return false
    }

    /**
     * Neither event is handled without a callback, since both must reply.
     */
    override fun onHandleEvent(view: View?, event: String?, readableMap: ReadableMap?): Boolean {
        return false
    }

    /**
     * A reply of "result" 0 only means the download was started. Completion arrives later as a
     * separate "DownloadResourceFinish" event sent by DressUpResources. With no map or no
     * "rnParam", the callback is never invoked.
     */
    private fun downloadResource(readableMap: ReadableMap?, callback: d?) {
        if (readableMap != null) {
            val rnParam = readableMap.getMap("rnParam")
            if (rnParam != null) {
                val resourceUrl = rnParam.getString("url")
                val bundleName = rnParam.getString("bundle")
                if (!resourceUrl.isNullOrEmpty()) {
                    // The bundle name may be null; it is only used to address the finish event.
                    DressUpResources.downloadResource(resourceUrl, bundleName)
                    val params = Arguments.createMap().apply {
                        putInt("result", 0)
                    }
                    callback?.a(params)
                    return
                } else {
                    val params = Arguments.createMap().apply {
                        putInt("result", -1)
                        putString("errMsg", "下载链接为空")
                    }
                    callback?.a(params)
                    return
                }
            }
        }
    }

    /**
     * If the map or "rnParam" is missing, the method returns without calling the callback, as
     * downloadResource does.
     */
    private fun getDownloadPath(readableMap: ReadableMap?, callback: d?) {
        if (readableMap != null) {
            val rnParam = readableMap.getMap("rnParam")
            if (rnParam != null) {
                val resourceUrl = rnParam.getString("url")

                val downloadDirectory = DressUpResources.getDownloadDirectory(resourceUrl)
                // An empty path covers a missing url, a missing folder and an empty folder alike,
                // so the caller gets the same error for all three.
                if (downloadDirectory.isNotEmpty()) {
                    val params = Arguments.createMap().apply {
                        putInt("result", 0)
                        putString("dirPath", downloadDirectory)
                    }
                    callback?.a(params)
                    return
                } else {
                    val params = Arguments.createMap().apply {
                        putInt("result", -1)
                        putString("errMsg", "获取资源失败")
                    }
                    callback?.a(params)
                    return
                }
            }
        }
    }
}
