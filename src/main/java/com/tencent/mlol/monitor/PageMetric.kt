/*
 * Logs page and tab events under a normalized page name. Every public method that takes a name
 * first runs resolvePageName and returns silently when the result is empty. The start, end and tab
 * methods only log. endUriSpan and endPageLoadOnce log once per object-and-page key, remembered in
 * a concurrent map for as long as this instance lives.
 */
package com.tencent.mlol.monitor

import android.app.Activity
import android.net.Uri
import com.tencent.common.log.Logger2
import java.util.concurrent.ConcurrentHashMap

class PageMetric(private val featureMetric: FeatureMetric) {

    /**
     * Keys have the form "hashCode_pageKey", for example "12345_detail". Entries are never
     * removed. endUriSpan and endPageLoadOnce share this map, so either one stops the other from
     * logging the same key, and two objects with equal hash codes share an entry.
     */
    private val loggedKeys = ConcurrentHashMap<String, Boolean>()

    private val TAG = "PageMetric"

    fun startMainTab(obj: Activity?, tabName: String?) {
        val pageKey = resolvePageName(tabName).takeIf { it.isNotEmpty() } ?: return
        Logger2.warn(TAG, "startMainTab: tabName=" + pageKey)
    }

    fun endMainTab(obj: Activity?, tabName: String?) {
        val pageKey = resolvePageName(tabName).takeIf { it.isNotEmpty() } ?: return
        Logger2.warn(TAG, "endMainTab: tabName=" + pageKey)
    }

    fun startSpan(obj: Any?, pageName: String?, parentPageName: String? = null) {
        val pageKey = resolvePageName(pageName).takeIf { it.isNotEmpty() } ?: return
        // The parent is optional; a missing parent resolves to "" and is logged as empty.
        val parentKey = resolvePageName(parentPageName)
        Logger2.warn(TAG, "startSpan: pageName=$pageKey, parentPageName=$parentKey")
    }

    fun startSpanSimple(obj: Any?, pageName: String?) {
        startSpan(obj, pageName)
    }

    fun endSpan(obj: Any?, pageName: String?) {
        val pageKey = resolvePageName(pageName).takeIf { it.isNotEmpty() } ?: return
        Logger2.warn(TAG, "endSpan: pageName=$pageKey")
    }

    fun endUriSpan(obj: Any?, pageName: String?) {
        val pageKey = resolvePageName(pageName).takeIf { it.isNotEmpty() } ?: return
        // A null object hashes as 0, so all null-object calls for one page share a key.
        val map = (obj?.hashCode() ?: 0).toString() + "_" + pageKey
        if (loggedKeys[map] != true) {
            loggedKeys[map] = true
            Logger2.warn(TAG, "endUriSpan: pageName=$pageKey")
        }

    }

    fun customPageName(page: Any, pageName: String) {
        Logger2.warn(
            TAG, "customPageName: page=${page.javaClass.simpleName} " +
                "to pageName=$pageName,hashCode=${page.hashCode()}"
        )
    }

    fun endPageLoadOnce(page: Any, pageName: String?) {
        val pageKey = resolvePageName(pageName).takeIf { it.isNotEmpty() } ?: return
        val map = page.hashCode().toString() + "_" + pageKey
        if (loggedKeys[map] != true) {
            loggedKeys[map] = true
            Logger2.warn(
                TAG,
                "endPageLoadOnce:pageName=$pageKey, obj=${page.javaClass.simpleName}," +
                    "hashCode=${page.hashCode()}"
            )
        }
    }

    // 带 scheme 的页面名取 host，rn_page 取其 bundle 参数
    private fun resolvePageName(pageName: String?): String {
        if (pageName.isNullOrEmpty()) return ""
        var tempPageName: String = pageName
        try {
            if (tempPageName.contains("://")) {
                val uri = Uri.parse(tempPageName)
                tempPageName = if (uri.host == "rn_page") {
                    uri.getQueryParameter("bundle")
                } else {
                    uri.host
                } ?: ""
            }
        } catch (e: Exception) {
            // If parsing throws, the name is returned as given.
            Logger2.warn(TAG, "startMainTabClick: uri parse error", e)
        }
        return tempPageName
    }

    companion object
}
