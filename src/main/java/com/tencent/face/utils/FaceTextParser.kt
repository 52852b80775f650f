package com.tencent.face.utils

import android.text.SpannableStringBuilder
import com.tencent.face.bean.Face
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Finds and removes face tags in comment texts. A face tag is written `[face=<picture url>]`
 * (the tag form is not visible in the callers; this is the one chosen here).
 */
object FaceTextParser {

    private val FACE_PATTERN: Pattern = Pattern.compile("\\[face=([^\\]]*)\\]")

    /** The first face in the text, or null when it holds none. */
    @JvmStatic
    fun parseFace(text: String?): Face? {
        val matcher = find(text) ?: return null
        return Face(matcher.group(1))
    }

    /** A matcher standing on the first face tag of the text, or null when there is none. */
    @JvmStatic
    fun find(text: CharSequence?): Matcher? {
        if (text.isNullOrEmpty()) {
            return null
        }
        val matcher = FACE_PATTERN.matcher(text)
        return if (matcher.find()) matcher else null
    }

    /** The text without its face tags; its spans (the comment's click and user links) stay. */
    @JvmStatic
    fun filter(text: CharSequence?): CharSequence? {
        if (text == null) {
            return null
        }
        val builder = SpannableStringBuilder(text)
        val face = FACE_PATTERN.matcher(text)
        var removed = 0
        while (face.find()) {
            builder.delete(face.start() - removed, face.end() - removed)
            removed += face.end() - face.start()
        }
        return builder
    }
}
