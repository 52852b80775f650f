/*
 * Inflates the layout without a parent and resolves every listed view by id once, at construction.
 * The fields are typed as narrowly as callers need, and each lookup is checked against that type
 * and nullness. A layout without one of these ids, or with a different class for one of them,
 * therefore fails as soon as inflate runs, not later at first use.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.widget.TitleBarView
import com.tencent.qtl_aicreate.R

/** View binding of aic_activity_kda_detect. */
class AicActivityKdaDetectBinding private constructor(val root: View) {
    val clTitle: TitleBarView = root.findViewById(R.id.cl_title)
    val gl5: View = root.findViewById(R.id.gl5)
    val viewKdaBg: View = root.findViewById(R.id.view_kda_bg)
    val cvDetecting: View = root.findViewById(R.id.cv_detecting)
    /**
     * The groups are typed as plain View, so callers reach only View methods such as visibility
     * through these fields.
     */
    val groupProgress: View = root.findViewById(R.id.group_progress)
    val ivDetectCover: ImageView = root.findViewById(R.id.iv_detect_cover)
    val viewDetectProgress: View = root.findViewById(R.id.view_detect_progress)
    val groupPlayer: View = root.findViewById(R.id.group_player)
    /**
     * playerKda is a TextureView, the surface the video frames are drawn to.
     */
    val playerKda: TextureView = root.findViewById(R.id.player_kda)
    val successBg: View = root.findViewById(R.id.success_bg)
    val ivPause: ImageView = root.findViewById(R.id.iv_pause)
    val seekBar: SeekBar = root.findViewById(R.id.seek_bar)
    val tvTime: TextView = root.findViewById(R.id.tv_time)
    val tvDetectTips: TextView = root.findViewById(R.id.tv_detect_tips)
    val tvDetectProgress: TextView = root.findViewById(R.id.tv_detect_progress)
    val tvDetectContent: TextView = root.findViewById(R.id.tv_detect_content)
    val llDetectError: View = root.findViewById(R.id.ll_detect_error)
    val ivDetectError: ImageView = root.findViewById(R.id.iv_detect_error)
    val tvDetectAgain: TextView = root.findViewById(R.id.tv_detect_again)
    val tvDetectJump: TextView = root.findViewById(R.id.tv_detect_jump)
    /**
     * Nothing in this binding sets the list's adapter.
     */
    val rvKdaList: RecyclerView = root.findViewById(R.id.rv_kda_list)
    val aicTvSelected: TextView = root.findViewById(R.id.aic_tv_selected)

    companion object {
        // With no parent, the root's layout_ attributes are not applied until the caller attaches
        // it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AicActivityKdaDetectBinding =
            AicActivityKdaDetectBinding(inflater.inflate(R.layout.aic_activity_kda_detect, null, false))
    }
}
