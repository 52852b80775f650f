/*
 * A Lego adapter item that binds an ItemInfo bean into the hero cell layout. It loads the bean's
 * image with a default placeholder and shows its name. The selection frame appears only when
 * isSelected is true, and a tap publishes a click_item_hero_key event carrying the bean.
 */
package com.tencent.mlol.agame.map.item

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.map.protocol.ItemInfo

open class HeroItem(context: Context, bean: ItemInfo) : BaseBeanItem<ItemInfo>(context, bean) {
    companion object;

    override fun getLayoutId(): Int {
        return R.layout.val_hero_item_layout;
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)

        // With no bean, no view is bound and no click listener is set.
        if (bean == null) {
            return
        }
        val fl = viewHolder.findView(R.id.fl_select) as FrameLayout
        val iv = viewHolder.findView(R.id.iv_icon) as ImageView
        val tv = viewHolder.findView(R.id.tv_name) as TextView

        ImageLoader3.load(context, bean.image_url, iv, R.drawable.default_l_light)
        tv.text = bean.name
        // GONE rather than INVISIBLE, so the frame takes up no space when the item is not
        // selected.
        if (bean.isSelected) {
            fl.visibility = View.VISIBLE
        } else {
            fl.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled cell always publishes the bean it
        // currently shows.
        viewHolder.itemView.setOnClickListener {
            publishEvent("click_item_hero_key", bean)
        }
    }

}
