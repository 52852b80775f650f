/*
 * Shows one comment filter option with its title, plus a check mark and red text when the bean is
 * marked default, and a divider line unless it is the last row. Tapping the row publishes the bean
 * as a click_personal_filter_selected event. The item keeps no selection state of its own, so
 * redrawing after the beans change is what moves the highlight.
 */
package com.tencent.sns.mval.comment

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.ClubFilterBean
import com.tencent.wgx.utils.click.SafeClickListener

/**
 * size is the total number of filter entries and is used only to find the last row; with 3
 * entries, position 2 hides its line.
 */
class PersonalFilterItem(context: Context, bean: ClubFilterBean, val size: Int) :
    BaseBeanItem<ClubFilterBean>(context, bean) {
    override fun getLayoutId(): Int {
        return R.layout.layout_val_personal_comment_filter
    }

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        val content = holder.findView(R.id.fl_comment_selected) as View
        val tv = holder.findView(R.id.tv_filter_content) as TextView
        val selected = holder.findView(R.id.iv_selected) as ImageView
        val line = holder.findView(R.id.line) as View
        tv.text = bean.title
        // Selection comes from is_default on the bean, so only beans whose flag is 1 get the check
        // mark and highlight color.
        if (bean.is_default == 1) {
            selected.visibility = View.VISIBLE
            tv.setTextColor(Color.parseColor("#F55853"))
        } else {
            selected.visibility = View.GONE
            tv.setTextColor(Color.parseColor("#333333"))
        }
        // the last filter entry hides its divider line
        if (position == size - 1) {
            line.visibility = View.INVISIBLE
        } else {
            line.visibility = View.VISIBLE
        }

        content.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View) {
                publishEvent("click_personal_filter_selected", bean)
            }
        })
    }
}
