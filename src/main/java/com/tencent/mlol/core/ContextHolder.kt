package com.tencent.mlol.core

import android.content.Context

/**
 * Takes the Application as soon as it is attached and hands it to its owner.
 */
class ContextHolder(private val onAttach: (Context) -> Unit) {
    fun attach(context: Context) = onAttach(context)
}
