/*
 * Binds one map entry of a list: it loads the entry's icon, sets its name and shows the selection
 * frame only for a selected bean. A click publishes the bean under the "click_item_map_key" event,
 * leaving selection handling to whoever listens. It matches HeroItem apart from layout and event
 * key.
 */
package com.tencent.mlol.agame.map.list

import com.tencent.lego.adapter.core.LegoViewHolder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.map.protocol.ItemInfo

class MapItem(context: Context, bean: ItemInfo) : BaseBeanItem<ItemInfo>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.val_map_item_layout
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // Without a bean nothing is bound, so the views keep their previous state.
        if (bean == null) {
            return
        }
        //选择框
        val flSelect = viewHolder.findView(R.id.fl_select) as FrameLayout
        //图标
        val iconImageView = viewHolder.findView(R.id.iv_icon) as ImageView
        //名称
        val nameTextView = viewHolder.findView(R.id.tv_name) as TextView
        // The default drawable stands in while loading or when the URL yields no image.
        ImageLoader3.load(
            context,
            bean.image_url,
            iconImageView,
            R.drawable.default_l_light,
        )
        nameTextView.text = bean.name
        if (bean.isSelected) {
            flSelect.visibility = View.VISIBLE
        } else {
            flSelect.visibility = View.GONE
        }

        // The listener is set again on every bind, so a recycled view always publishes its current
        // bean.
        viewHolder.itemView.setOnClickListener {
            publishEvent(
                "click_item_map_key",
                bean
            )
        }
    }

    companion object
}
