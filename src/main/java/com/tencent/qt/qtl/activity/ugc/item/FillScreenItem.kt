/*
 * Stretches the item's container so it fills the screen below the item's position, with a lower
 * bound. It does this at most once per item instance: the size is measured in a runnable posted
 * after binding, then written into the container's layout params.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.base.ui.item.BaseUiItem

class FillScreenItem(context: Context) : BaseUiItem(context) {
    /**
     * Set by the posted runnable; once true, later binds keep the first computed height.
     */
    private var heightApplied = false

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val container: View = holder.getView(R.id.container)

        val location = IntArray(2)
        holder.itemView.post {
            //only apply once
            if(heightApplied) {
                return@post
            }

            holder.itemView.getLocationOnScreen(location)
            // ScreenUtils.getScreenHeight() minus the item's top, minus BarUtils.getStatusBarHeight(), minus SizeUtils.dp2px(60f).
            val tmpHeight = ScreenUtils.getScreenHeight() - location[1] - BarUtils.getStatusBarHeight() - SizeUtils.dp2px(60f)

            // Never smaller than SizeUtils.dp2px(300f), even when the item sits low on the screen.
            val newHeight = if(tmpHeight <= SizeUtils.dp2px(300f)) SizeUtils.dp2px(300f) else tmpHeight

            container.layoutParams.height = newHeight
            container.requestLayout()

            heightApplied = true
        }
    }
}
