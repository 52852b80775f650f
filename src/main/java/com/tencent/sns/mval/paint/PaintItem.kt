/*
 * Shows one paint entry with its image, name and a send button, and tapping send publishes the
 * bean as a click_item_paint_key event. The class is open so other items can build on this
 * binding.
 */
package com.tencent.sns.mval.paint

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.PaintItemBean

open class PaintItem(context: Context, bean: PaintItemBean) :
        BaseBeanItem<PaintItemBean>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.layout_val_paint_list_item
    }

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding stops before any view is touched when no bean is set.
        if (bean == null) return
        val icon = holder.findView(R.id.iv_icon) as ImageView
        val name = holder.findView(R.id.tv_name) as TextView
        val send = holder.findView(R.id.tv_send) as TextView

        val url = bean.image
        ImageLoader3.load(context, url, icon, R.drawable.default_l_light)


        name.text = bean.name

        // Only the send text gets a listener in this method, not the row itself.
        send.setOnClickListener {
            publishEvent("click_item_paint_key", bean)
        }

    }

}
