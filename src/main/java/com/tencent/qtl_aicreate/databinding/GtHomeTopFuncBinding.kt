/*
 * Wraps an already inflated home top-functions layout, looking up its title bar, the two publish
 * rows, the action row and the function list by id once at construction. Callers then reach them
 * as typed fields. The constructor is private, so bind is the only entry.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.widget.TitleBarView
import com.tencent.qtl_aicreate.R

/** View binding of gt_home_top_func. */
class GtHomeTopFuncBinding private constructor(val root: View) {
    val clTitle: TitleBarView = root.findViewById(R.id.cl_title)
    val llFunAction: LinearLayout = root.findViewById(R.id.ll_fun_action)
    val llTopPublishVideo: LinearLayout = root.findViewById(R.id.ll_top_publish_video)
    val llTopPublishImage: LinearLayout = root.findViewById(R.id.ll_top_publish_image)
    val functionRecyclerview: RecyclerView = root.findViewById(R.id.function_recyclerview)

    companion object {
        @JvmStatic
        fun bind(view: View): GtHomeTopFuncBinding = GtHomeTopFuncBinding(view)
    }
}
