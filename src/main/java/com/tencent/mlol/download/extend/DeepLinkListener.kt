/*
 * Receives a deep-link lookup outcome; null or empty means none.
 */
package com.tencent.mlol.download.extend

internal interface DeepLinkListener {
    fun onDeepLink(deepLink: String?)
}
