package com.tencent.videocut.utils

import java.security.MessageDigest

/** Hex MD5 of a text (lower case); null when the text is null. */
object MD5Utils {
    fun stringToMD5(text: String?): String? {
        if (text == null) return null
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        return digest.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
    }
}
