/*
 * Handles the reply to the remote download configuration request. A successful body marks the
 * configuration as loaded, is cached under the request url and is parsed. A failed request falls
 * back to the copy cached earlier under that url. When neither source yields text, nothing is
 * parsed and the built-in defaults applied by fetchRemoteConfig stay in effect.
 */
package com.tencent.mlol.download.extend

import com.tencent.base.http.HttpProtocol
import com.tencent.common.log.Logger2
import com.tencent.kit.cache.store.CacheManager
import java.nio.charset.Charset

internal class ConfigFetchCallback(private val url: String) : HttpProtocol.Callback {

    override fun onFinished(errorCode: HttpProtocol.ErrorCode, response: HttpProtocol.Response?) {
        try {
            val result: String? = if (response != null && errorCode === HttpProtocol.ErrorCode.Succeeded) {
                // 已成功请求过配置
                com.tencent.mlol.download.extend.MarketJumpManager.configLoaded = true
                val content = response.asText(Charset.defaultCharset())
                CacheManager.getInstance().put(url, content, 2)
                response.close()
                content
            } else {
                CacheManager.getInstance().get(url, "") as String?
            }

            Logger2.info("DownloadModule", "initConfig errorCode:$errorCode, result:$result")

            if (!result.isNullOrEmpty()) {
                com.tencent.mlol.download.extend.MarketJumpManager.parseConfig(result)
            }
        } catch (e: Exception) {
            Logger2.exception(e)
        }

    }
}
