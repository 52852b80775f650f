package com.tencent.container.app

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

/**
 * Runtime config: key/value switches delivered by the backend (put as they arrive), read with
 * defaults; plus the app's safe mode and the hosts it trusts.
 */
object AppConfig {
  private val values = ConcurrentHashMap<String, String>()

  /** In safe mode (after repeated start crashes) optional start work is skipped. */
  @JvmField
  var safeMode: Boolean = false

  @JvmStatic
  val host: String
    get() = AppConfig2.host

  @JvmStatic
  fun put(key: String, value: String?) {
    if (value == null) values.remove(key) else values[key] = value
  }

  @JvmStatic
  fun getValue(key: String?, def: String?): String? = key?.let { values[it] } ?: def

  @JvmStatic
  fun getString(key: String?, def: String?): String? = getValue(key, def)

  @JvmStatic
  fun getConfig(key: String?, def: String?): String? = getValue(key, def)

  @JvmStatic
  fun getBoolean(key: String?, def: Boolean): Boolean {
    val v = key?.let { values[it] } ?: return def
    return v == "1" || v.equals("true", true)
  }

  @JvmStatic
  fun isDebug(): Boolean = AppConfig2.isDebug()

  @JvmStatic
  fun isValApp(): Boolean = AppConfig2.isValApp()

  @JvmStatic
  fun getGameId(): String = AppConfig2.getGameId()

  @JvmStatic
  fun buildUrl(url: String?): String = AppConfig2.buildUrl(url)

  /** The backend host is trusted (for web pages reaching the app's bridge). */
  @JvmStatic
  fun isTrustedHost(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    val h = Uri.parse(url).encodedAuthority ?: return false
    return h == AppConfig2.host
  }
}
