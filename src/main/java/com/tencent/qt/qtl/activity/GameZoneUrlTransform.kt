/*
 * For hosts that AppConfig2 marks as game-zone hosts, treats the uri argument as JSON object text
 * and has AppConfig2.appendSourceGameZoneParam add parameters unless both game_zone and
 * source_game_zone keys are present.
 */
package com.tencent.qt.qtl.activity

import com.tencent.base.http.HeaderInterceptor
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import org.json.JSONObject

class GameZoneUrlTransform : HeaderInterceptor {
    override fun process(host: String?, uri: String?): String? {
        if (uri.isNullOrEmpty()) return uri

        val isGameZoneHost = AppConfig2.isGameZoneHost(host)
        if (!isGameZoneHost) return uri

        try {
            // Text that is not a JSON object throws here, so it is logged and returned unchanged.
            val uriObject = JSONObject(uri)
            //已经有参数了
            if (uriObject.has("game_zone") && uriObject.has("source_game_zone")) {
                return uri
            }
            //添加参数
            return AppConfig2.appendSourceGameZoneParam(uri, null)
        } catch (err: Exception) {
            Logger2.logError(err)
        }
        return uri
    }
}
