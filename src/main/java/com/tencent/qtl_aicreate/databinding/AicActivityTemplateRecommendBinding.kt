/*
 * Inflates the layout without a parent and resolves each listed view by id once, at construction.
 * A missing id or a mismatched view class fails right away.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.icreate.widget.TitleBarView
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.template.view.MusicChangeButton

/** View binding of aic_activity_template_recommend. */
class AicActivityTemplateRecommendBinding private constructor(val root: View) {
    val clTitle: TitleBarView = root.findViewById(R.id.cl_title)
    val btnNextStep: TextView = root.findViewById(R.id.btn_next_step)
    val clPlayer: View = root.findViewById(R.id.cl_player)
    /**
     * This id is camel case, unlike the others, and the field maps R.id.flPlayer as it stands.
     */
    val flPlayer: FrameLayout = root.findViewById(R.id.flPlayer)
    val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    val viewLoading: View = root.findViewById(R.id.view_loading)
    val tvLoading: TextView = root.findViewById(R.id.tv_loading)
    val viewNoTouch: View = root.findViewById(R.id.view_no_touch)
    val ivPause: ImageView = root.findViewById(R.id.iv_pause)
    val seekBar: SeekBar = root.findViewById(R.id.seek_bar)
    val tvTime: TextView = root.findViewById(R.id.tv_time)
    /**
     * The layout must declare a MusicChangeButton under this id, or the typed lookup throws during
     * construction.
     */
    val btnChangeMusic: MusicChangeButton = root.findViewById(R.id.btn_change_music)

    companion object {
        // With no parent, the root's layout_ attributes are not applied until the caller attaches
        // it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AicActivityTemplateRecommendBinding =
            AicActivityTemplateRecommendBinding(inflater.inflate(R.layout.aic_activity_template_recommend, null, false))
    }
}
