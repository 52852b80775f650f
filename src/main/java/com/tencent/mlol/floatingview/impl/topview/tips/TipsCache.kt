package com.tencent.mlol.floatingview.impl.topview.tips

import android.view.View
import java.lang.ref.WeakReference

/**
 * The tip views now shown, by id, so a tap on one can close it.
 */
object TipsCache {
    const val VIEW_ID = "common_floating_tips"

    private val views = HashMap<String, WeakReference<View>>()

    fun put(id: String, view: View) {
        views[id] = WeakReference(view)
    }

    fun findView(id: String): View? = views[id]?.get()
}
