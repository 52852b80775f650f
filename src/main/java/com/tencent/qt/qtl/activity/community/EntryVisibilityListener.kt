package com.tencent.qt.qtl.activity.community

/** Told whether the circle page's "add post" entry should show. */
interface EntryVisibilityListener {
    fun onEntryVisibilityChanged(visible: Boolean)
}
