/*
 * Music button that shows a background-music title and a close icon to clear it. The close tap
 * restores the default title and then notifies the listener set through setOnMusicResetListener.
 */
package com.tencent.qtl_aicreate.template.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qtl_aicreate.databinding.LayoutMusicChangeButtonBinding
import com.tencent.qtl_aicreate.template.music.MusicLibraryHelper

class MusicChangeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewBinding: LayoutMusicChangeButtonBinding? = null
    private var musicListener: MusicListener? = null

    init {
        viewBinding = LayoutMusicChangeButtonBinding.inflate(LayoutInflater.from(context), this)

        // The label is reset before notifying, so the listener sees the default state; nothing is
        // notified while no listener is set.
        viewBinding?.ivClose?.setOnClickListener {
            setCenterText(MusicLibraryHelper.defaultBgmTitle)
            musicListener?.musicReset()
        }
        viewBinding?.tvTips?.isSelected = true
    }

    fun setCenterText(title: String?) {
        var text = title
        if (text.isNullOrBlank()) text = MusicLibraryHelper.defaultBgmTitle
        // Identity check: only the exact default-title instance hides the close icon, so an equal
        // but separate string keeps it visible.
        if (text === MusicLibraryHelper.defaultBgmTitle) {
            viewBinding?.ivClose?.visibility = View.GONE
        } else {
            viewBinding?.ivClose?.visibility = View.VISIBLE
        }
        viewBinding?.tvTips?.text = text
    }

    fun setOnMusicResetListener(listener: MusicListener) {
        this.musicListener = listener
    }

    /***
     * 点击叉
     */
    interface MusicListener {
        /***
         * 关闭音乐 取消 +
         */
        fun musicReset()
    }
}
