/*
 * Adds the music change button layout's views into a given parent and looks up its close icon and
 * tips text. The lookups search that parent.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qtl_aicreate.R

/** View binding of layout_music_change_button (a merge layout, inflated into its parent). */
class LayoutMusicChangeButtonBinding private constructor(val root: View) {
    val ivClose: ImageView = root.findViewById(R.id.iv_close)
    val tvTips: TextView = root.findViewById(R.id.tv_tips)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LayoutMusicChangeButtonBinding {
            // The merge layout has no root of its own, so its children are attached to parent. The
            // binding keeps parent as root and looks up both views there.
            inflater.inflate(R.layout.layout_music_change_button, parent)
            return LayoutMusicChangeButtonBinding(parent)
        }
    }
}
