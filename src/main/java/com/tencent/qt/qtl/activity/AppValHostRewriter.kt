/*
 * Maps two older hosts to their newer names; any other URL, and null, empty or unparseable input,
 * comes back unchanged.
 */
package com.tencent.qt.qtl.activity

import android.net.Uri
import com.tencent.base.http.UrlInterceptor
import com.tencent.common.log.Logger2

class AppValHostRewriter : UrlInterceptor {

    override fun process(v: String?): String? {
        if (v.isNullOrEmpty()) return v
        try {
            val uri = Uri.parse(v)
            // Only the parsed host picks a case, but replace then swaps that text wherever it
            // occurs in the string.
            when (uri.host) {
                "app-old.example" -> return v.replace("app-old.example", "app.example")
                "apptest-old.example" -> return v.replace("apptest-old.example", "apptest.example")
            }
        } catch (e: Exception) {
            Logger2.logError(e)
        }
        return v
    }
}
