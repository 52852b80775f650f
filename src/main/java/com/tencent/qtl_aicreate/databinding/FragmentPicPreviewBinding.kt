/*
 * Wraps a view that is already inflated, for example a fragment's view, and resolves its children
 * by id once. Nothing is inflated or attached here.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.icreate.widget.TitleBarView
import com.tencent.qtl_aicreate.R

/** View binding of fragment_pic_preview. */
class FragmentPicPreviewBinding private constructor(val root: View) {
    val clNavigationBar: TitleBarView = root.findViewById(R.id.cl_navigation_bar)
    val btnNaviNextStep: TextView = root.findViewById(R.id.btn_navi_next_step)
    /**
     * Typed as ViewGroup, so callers can add or remove children in the cover area.
     */
    val clCoverContainer: ViewGroup = root.findViewById(R.id.cl_cover_container)
    val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    val tvDesc: TextView = root.findViewById(R.id.tv_desc)
    val tvChangeCover: TextView = root.findViewById(R.id.tv_change_cover)
    val ivEdit: ImageView = root.findViewById(R.id.iv_edit)
    val tvNextStep: TextView = root.findViewById(R.id.tv_next_step)

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentPicPreviewBinding = FragmentPicPreviewBinding(view)
    }
}
