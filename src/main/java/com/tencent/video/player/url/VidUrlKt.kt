@file:JvmName("VidUrlKt")

package com.tencent.video.player.url

import android.net.Uri

import com.tencent.common.log.Logger2
import com.tencent.tvkplayer.login.TVKLoginStrategy

fun String?.extractHost(): String? {
    return try {
        if (this != null && startsWith("vid://")) {
            val uri = Uri.parse(this)
            uri.host ?: ""
        } else {
            this
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        this
    }
}

fun String?.extractCid(): String {
    if (this == null || !startsWith("vid://")) return ""
    return try {
        Uri.parse(this).getQueryParameter("cid") ?: ""
    } catch (e: Exception) {
        Logger2.logException(e)
        ""
    }
}

fun String?.parseLoginStrategy(): TVKLoginStrategy? {
    if (this == null || !startsWith("vid://")) return null
    return try {
        val uri = Uri.parse(this)
        var value = uri.getQueryParameter("login")
        // login 为空时取 local_login
        if (value.isNullOrEmpty()) {
            value = uri.getQueryParameter("local_login")
        }
        // Values other than "1", "2" or "3" map to null, so hasLoginStrategy and hasValidLogin
        // report false for them.
        when (value) {
            "1" -> TVKLoginStrategy.NORMAL
            "2" -> TVKLoginStrategy.VIP
            "3" -> TVKLoginStrategy.FORCE
            else -> null
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        null
    }
}

fun String?.hasLoginStrategy(): Boolean {
    return this.parseLoginStrategy() != null
}

fun String?.isLoginRequired(): Boolean {
    if (this == null || !startsWith("vid://")) return false

    return try {
        val uri = Uri.parse(this)
        val loginParam = uri.getQueryParameter("login")
        when (loginParam) {
            "1", "2", "3" -> true
            else -> false
        }
    } catch (e: Exception) {
        Logger2.logException(e)
        false
    }
}

fun String?.hasValidLogin(): Boolean {
    return this.parseLoginStrategy() != null
}
