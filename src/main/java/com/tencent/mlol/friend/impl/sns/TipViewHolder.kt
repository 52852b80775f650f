/*
 * Handles the header row: tapping its icon builds a new TipPopup each time and shows it below the
 * icon. The popup shows a fixed string in white, centered, on a rounded background from the
 * friend_sns_tip_bg color.
 */
package com.tencent.mlol.friend.impl.sns

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.i
import com.tencent.friend.R
import com.tencent.wegamex.components.popup.TipPopup

class TipViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val iconView = itemView.findViewById<ImageView>(R.id.friend_sns_tip_icon_view)

    fun bindClickListener() {
        // bindClickListener replaces the icon's listener on each bind, so a recycled holder keeps
        // only one listener.
        iconView.setOnClickListener {
            showTipPopup()
        }
    }

    private fun showTipPopup() {
        val context = iconView.context
        val tipPopup = TipPopup.with(context)
            .text(context.getString(R.string.friend_sns_tip_popup_text))
            .textSize(14F)
            .textColor(context.resources.getColor(R.color.white))
            .gravity(Gravity.CENTER)
            .padding(50)
            .width(-1)

        // Wraps the configured popup in a Builder to set the background and corner radius, then
        // shows it below iconView. The x offset comes from i.a(64F) and the y offset is 0.
        TipPopup.Builder(tipPopup)
            .backgroundColor(ContextCompat.getColor(context, R.color.friend_sns_tip_bg))
            .cornerRadius(4)
            .build()
            .prepare()
            .showAsDropDown(iconView, i.a(64F), 0)
    }
}
