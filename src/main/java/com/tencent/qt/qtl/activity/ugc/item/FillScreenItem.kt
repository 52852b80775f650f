package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.d
import com.blankj.utilcode.util.i
import com.blankj.utilcode.util.y
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.base.ui.item.BaseUiItem

/**
 * Stretches its container to take up the screen space left below the item.
 */
class FillScreenItem(context: Context) : BaseUiItem(context) {
    private var heightApplied = false

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val container: View = holder.getView(R.id.container)

        val location = IntArray(2)
        // Posted so the item has been laid out and getLocationOnScreen returns its real position.
        holder.itemView.post {
            //only apply once
            if(heightApplied) {
                return@post
            }

            holder.itemView.getLocationOnScreen(location)
            // y.b() minus the item's top, minus d.c(), minus i.a(60f).
            val tmpHeight = y.b() - location[1] - d.c() - i.a(60f)

            // Never smaller than i.a(300f), even when the item sits low on the screen.
            val newHeight = if(tmpHeight <= i.a(300f)) i.a(300f) else tmpHeight

            container.layoutParams.height = newHeight
            container.requestLayout()

            // The flag belongs to this item, so later binds keep the first height.
            heightApplied = true
        }
    }
}
