package com.tencent.qt.qtl.activity.community.publish.label

import android.widget.EditText

/** Reads topics ("#name") out of the text being written. */
object LabelTextParser {
    private val TOPIC = Regex("#([a-zA-Z0-9\\u4e00-\\u9fa5-]{1,15})")

    /** The topics in the text, in order. */
    @JvmStatic
    fun parse(editText: EditText?): List<String> {
        val text = editText?.text?.toString() ?: return emptyList()
        return TOPIC.findAll(text).map { it.value }.toList()
    }

    /**
     * The topic being typed at the cursor: the text after the last '#' before it, when no blank
     * follows that '#'; "" right after a lone '#' when allowEmpty, else null.
     */
    @JvmStatic
    fun parseInputLabel(editText: EditText?, allowEmpty: Boolean): String? {
        val text = editText?.text?.toString() ?: return null
        val cursor = editText.selectionStart
        if (cursor <= 0 || cursor > text.length) {
            return null
        }
        val before = text.substring(0, cursor)
        val index = before.lastIndexOf('#')
        if (index == -1) {
            return null
        }
        val input = before.substring(index + 1)
        if (input.any { it.isWhitespace() } || (input.isEmpty() && !allowEmpty)) {
            return null
        }
        return input
    }
}
