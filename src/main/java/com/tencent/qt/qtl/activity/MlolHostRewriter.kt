/*
 * The parsed host selects one of two legacy names, which replace then swaps everywhere in the
 * string for its current counterpart; other hosts, null, empty and parse failures return the input
 * as given.
 */
package com.tencent.qt.qtl.activity

import android.net.Uri
import com.tencent.base.http.UrlInterceptor
import com.tencent.common.log.Logger2

/**
 * 将通用的域名转换为最新的域名
 */
class MlolHostRewriter : UrlInterceptor {
    override fun process(v: String?): String? {
        if(v.isNullOrEmpty()) return v
        try {
            val uri = Uri.parse(v)
            when (uri.host) {
                "legacy.example" -> return v.replace("legacy.example", "app.example")
                "legacy-pre.example" -> return v.replace("legacy-pre.example", "apptest.example")
            }
        } catch (err: Exception) {
            Logger2.logError(err)
        }
        return v
    }
}
