package com.tencent.qt.qtl.activity.community

import android.view.View

/** Shows or hides the circle page's "add post" entry. */
class PostEntryHelper(private val entry: View) {

    fun setEntryVisible(visible: Boolean) {
        entry.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
