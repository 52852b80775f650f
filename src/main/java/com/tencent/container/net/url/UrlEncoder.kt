package com.tencent.container.net.url

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

/**
 * Fills the $NAME$ placeholders of an url with the values put for them (url-encoded).
 * Placeholders with no value put stay as they are.
 */
object UrlEncoder {
  private val placeholders = ConcurrentHashMap<String, String>()

  /** The logged-in user's lbs flag (from the user's community info), kept after each login. */
  private var lbsFlag: Int = 0

  @JvmStatic
  fun setLbsFlag(flag: Int) {
    lbsFlag = flag
  }

  @JvmStatic
  fun putPlaceholder(name: String, value: String?) {
    if (value == null) placeholders.remove(name) else placeholders[name] = value
  }

  @JvmStatic
  fun encode(url: String?): String {
    if (url.isNullOrEmpty()) return url ?: ""
    var result: String = url
    for ((name, value) in placeholders) {
      if (result.contains(name)) result = result.replace(name, Uri.encode(value))
    }
    return result
  }
}
