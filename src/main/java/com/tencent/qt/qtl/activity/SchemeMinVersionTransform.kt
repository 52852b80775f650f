/*
 * Redirects a route string to an upgrade page when its min_version query parameter asks for a
 * newer version than the one this code computes. transform trims and parses the string,
 * transformUri compares min_version against getCurrentVersionCode, and getUpgradeIntent picks the
 * redirect target from the query, then app config, then a fixed page chosen by
 * AppConfig2.isValApp.
 */
package com.tencent.qt.qtl.activity

import android.content.Context
import android.net.Uri
import com.tencent.base.route.api.UriTransform
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppConfig2

class SchemeMinVersionTransform : UriTransform {
    override fun transform(context: Context?, v: String?, tag: Any?): String? {
        if (v.isNullOrBlank()) return v
        // If transformUri returns null because there is no context, the original untrimmed string
        // is returned.
        return transformUri(context, Uri.parse(v.trim()), tag)?.toString()?: v
    }

    fun transformUri(context: Context?, uri: Uri?, tag: Any?): Uri? {
        if (context == null || uri == null) return null

        val minVersion = uri.getQueryParameter("min_version")
        if (minVersion.isNullOrEmpty()) return uri

        // A non-numeric min_version skips the check and keeps the uri.
        val iVersion = minVersion.toIntOrNull()
        if (iVersion != null) {
            try {
                val current = getCurrentVersionCode()
                // Equal versions pass: min_version=20101 against 20101 keeps the uri, while 20200
                // redirects.
                if (current >= iVersion) {
                    return uri
                }
            } catch (err: Exception) {
                // If the version cannot be computed, the uri is kept rather than forcing an
                // upgrade.
                return uri
            }
            
            val upgradeIntent = getUpgradeIntent(uri)
            if (upgradeIntent.isNotEmpty()) {
                Logger2.logDebug(TAG,"transformUri to upgradeIntent=$upgradeIntent")
                return Uri.parse(upgradeIntent)
            }
        }
        return uri
    }

    private fun getCurrentVersionCode(): Int {
        // Each dot-separated part is left-padded to two digits and joined: 2.1.1 becomes 020101,
        // returned as 20101.
        var value = ""
        "2.1.1".split(".").forEach { part ->
            //每段补齐两位
            value += part.padStart(2,'0')
        }
        return value.toInt()
    }

    private fun getUpgradeIntent(uri: Uri): String {
        //优先从url中取出
        val queryIntent = uri.getQueryParameter("upgrade_intent")
        if (!queryIntent.isNullOrEmpty()) {
            return queryIntent
        }
        //再从配置中取出
        val configIntent = AppConfig.getValue("upgrade_intent", "")
        if (!configIntent.isNullOrEmpty()) {
            return configIntent
        }
        return if (AppConfig2.isValApp()) {
            "https://static.example/cp/a20231212val_static_page/page/download/index.html?btnTitle=%E8%AF%B7%E5%89%8D%E5%BE%80%E5%8D%87%E7%BA%A7&isUpgrade=1"
        } else {
            "https://legacy.example/zmguide/index.html?btnTitle=%E8%AF%B7%E5%89%8D%E5%BE%80%E5%8D%87%E7%BA%A7&isUpgrade=1"
        }
    }

    companion object {
        private const val TAG = "SchemeMinVersionTransform"
    }
}
