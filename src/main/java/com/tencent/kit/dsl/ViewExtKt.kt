/*
 * Small View helpers. They switch between visible and gone, walk a view's direct children, and
 * route clicks through SafeClickListener. They also pass text color and background tint requests
 * on to ViewStyler.
 */
package com.tencent.kit.dsl

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.wgx.utils.ViewStyler
import com.tencent.wgx.utils.click.SafeClickListener

/**
 * Hiding uses GONE rather than INVISIBLE, so a hidden view takes up no layout space.
 */
fun View.setVisibleOrGone(visible: Boolean) {
    if (visible) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

fun View.forEachChild(action: (View) -> Unit) {
    // A view that is not a ViewGroup has no children, so the action never runs. Only direct
    // children are visited, not deeper descendants.
    if (this !is ViewGroup) return
    for (i in 0 until this.childCount) {
        action(this.getChildAt(i))
    }
}

fun View.setOnSafeClickListener(onClickListener: (View) -> Unit) {
    // The lambda runs only when SafeClickListener calls onSafeClick, never straight from the raw
    // click.
    setOnClickListener(object : SafeClickListener() {
        override fun onSafeClick(v: View) {
            onClickListener(v)
        }
    })
}

fun TextView.setTextColor(colorHex: String, option: Int = 0) {
    // Option 0, the default, uses the plain ViewStyler call. Any other value is passed through to
    // setTextColorWithOption.
    when(option) {
        0 -> {
            ViewStyler.setTextColor(this, colorHex);
        }

        else -> {
            ViewStyler.setTextColorWithOption(this, colorHex, option)
        }
    }
}

fun View.setViewBg(type: Int, bgColorHex: String, alpha: Int) {
    ViewStyler.setBackgroundTint(this, type, bgColorHex, alpha)
}
