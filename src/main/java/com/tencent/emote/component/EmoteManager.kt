package com.tencent.emote.component

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.blankj.utilcode.util.Utils

/**
 * Shows emote aliases of a text as their pictures. The emote table ([EmoteInfo] list) is empty
 * until emotes are added to it: no emote resources are in the project.
 */
class EmoteManager private constructor() {

    companion object {
        private val instance = EmoteManager()

        @JvmStatic
        fun getInstance() = instance
    }

    val emotes = mutableListOf<EmoteInfo>()

    /** The text with every emote alias drawn as its picture. */
    fun parse(text: CharSequence?): CharSequence? {
        if (text.isNullOrEmpty()) {
            return text
        }
        val builder = SpannableStringBuilder(text)
        for (emote in emotes) {
            var index = builder.indexOf(emote.name)
            while (index >= 0) {
                builder.setSpan(ImageSpan(Utils.getApp(), emote.resId), index, index + emote.name.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = builder.indexOf(emote.name, index + emote.name.length)
            }
        }
        return builder
    }
}
