/*
 * Holds the four views of an already inflated video preview layout, looked up by id once at
 * construction. The constructor is private, so bind is the only way to build one, and a view
 * lacking one of these ids makes construction throw.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.qtl_aicreate.R

/** View binding of fragment_video_preview. */
class FragmentVideoPreviewBinding private constructor(val root: View) {
    val playerView: TextureView = root.findViewById(R.id.player_view)
    val tvStatus: TextView = root.findViewById(R.id.tv_status)
    val seekBar: SeekBar = root.findViewById(R.id.seek_bar)
    val tvTime: TextView = root.findViewById(R.id.tv_time)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentVideoPreviewBinding(view)
    }
}
