package com.tencent.container.app

import android.net.Uri
import com.blankj.utilcode.util.ProcessUtils
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Runtime config: key/value switches delivered by the backend (put as they arrive), read with
 * defaults; plus the app's safe mode and the hosts it trusts.
 */
object AppConfig {
  private val values = ConcurrentHashMap<String, Any>()

  /** In safe mode (after repeated start crashes) optional start work is skipped. */
  @JvmField
  var safeMode: Boolean = false

  @JvmStatic
  val host: String
    get() = AppConfig2.host

  @JvmStatic
  fun put(key: String, value: Any?) {
    if (value == null) values.remove(key) else values[key] = value
  }

  /** Puts every field of a config answer. */
  @JvmStatic
  fun putAll(json: JSONObject) {
    for (key in json.keys()) put(key, json.opt(key))
  }

  /**
   * The value kept for key, read as the type of def (strings "1"/"true" for booleans, numbers
   * for numbers); def when absent or of another type.
   */
  @JvmStatic
  @Suppress("UNCHECKED_CAST")
  fun <T> getValue(key: String?, def: T): T {
    val v = key?.let { values[it] } ?: return def
    return try {
      when (def) {
        is String -> v.toString() as T
        is Boolean -> (if (v is Boolean) v else v.toString() == "1" || v.toString().equals("true", true)) as T
        is Int -> (if (v is Number) v.toInt() else v.toString().toInt()) as T
        is Long -> (if (v is Number) v.toLong() else v.toString().toLong()) as T
        else -> v as T
      }
    } catch (e: Exception) {
      def
    }
  }

  @JvmStatic
  fun isMainProcess(): Boolean = ProcessUtils.isMainProcess()

  /** Build switches, as AppConfig2's: the setting "app.feature.<name>". */
  private fun feature(name: String, def: Boolean): Boolean =
    System.getProperty("app.feature.$name")?.toBoolean() ?: def

  @JvmField
  var isBlocked: Boolean = feature("blocked", false)
  @JvmStatic fun isPC(): Boolean = feature("pc", false)
  @JvmStatic fun isValZoneEnabled(): Boolean = feature("valZone", true)
  @JvmStatic fun isAgreeBindMode(): Boolean = feature("agreeBindMode", false)
  @JvmStatic fun isGenderOnHead(): Boolean = feature("genderOnHead", false)
  @JvmStatic fun isLargeScreenAdaptEnabled(): Boolean = feature("largeScreenAdapt", true)

  @JvmStatic
  fun isDebug(): Boolean = AppConfig2.isDebug()

  @JvmStatic
  fun isValApp(): Boolean = AppConfig2.isValApp()

  @JvmStatic
  fun getGameId(): String = AppConfig2.getGameId()

  @JvmStatic
  fun buildUrl(url: String?): String = AppConfig2.buildUrl(url)

  /** The backend host is trusted (for web pages reaching the app's bridge); callers pass a url or only its host. */
  @JvmStatic
  fun isTrustedHost(url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    if (!url.contains("://")) return url == Uri.parse(AppConfig2.baseUrl).host
    val h = Uri.parse(url).encodedAuthority ?: return false
    return h == AppConfig2.host
  }
}
