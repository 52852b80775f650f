package com.tencent.container.net.header

import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext

/**
 * The cookies a request to a host carries (HttpProtocolUtils takes them as name/value pairs):
 * the logged-in account, for the backend host only.
 */
object HttpHeaders {
  @JvmStatic
  fun forHost(host: String?): MutableList<Array<String>> {
    val cookies = mutableListOf<Array<String>>()
    if (host == null || !AppConfig2.isGameZoneHost(host)) return cookies
    cookies.add(arrayOf("uuid", AppContext.getUuid()))
    cookies.add(arrayOf("openid", AppContext.getOpenId()))
    cookies.add(arrayOf("client_type", AppContext.getClientType().toString()))
    cookies.add(arrayOf("account_type", AppContext.getAccountType().toString()))
    return cookies
  }

  /** Cookies for the backend host. */
  @JvmStatic
  fun create(): MutableList<Array<String>> = forHost(AppConfig2.host)
}
