/*
 * Inflates one function cell of the home top row and keeps its container, icon and title. The
 * views are looked up by id once, when the binding is built.
 */
package com.tencent.qtl_aicreate.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qtl_aicreate.R

/** View binding of item_home_top_func. */
class ItemHomeTopFuncBinding private constructor(val root: View) {
    val llFunItem: LinearLayout = root.findViewById(R.id.ll_fun_item)
    val ivFunIcon: ImageView = root.findViewById(R.id.iv_fun_icon)
    val tvFunTitle: TextView = root.findViewById(R.id.tv_fun_title)

    companion object {
        // The layout is inflated with a null parent, so the layout_ attributes of its root are not
        // applied. Callers such as HomeTopFunctionPlaceAdapter set the layout params themselves.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemHomeTopFuncBinding =
            ItemHomeTopFuncBinding(inflater.inflate(R.layout.item_home_top_func, null, false))
    }
}
