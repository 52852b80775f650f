/*
 * Makes sure a URL carries a game_zone query parameter by handing it to
 * AppConfig2.appendGameZoneParam when that parameter is missing or empty; URLs that already have
 * it, and null, empty or failing input, are returned unchanged.
 */
package com.tencent.qt.qtl.activity

import android.net.Uri
import android.text.TextUtils
import com.tencent.base.http.UrlInterceptor
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2

class GameZoneParamFilter : UrlInterceptor {
    override fun process(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        try {
            val uri = Uri.parse(url)
            //如果没有game_zone参数，则增加参数
            if (TextUtils.isEmpty(uri.getQueryParameter("game_zone"))) {
                return AppConfig2.appendGameZoneParam(uri.toString(),null)
            }
        } catch (err: Exception) {
            Logger2.logError(err)
        }
        return url
    }
}
