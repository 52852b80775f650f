/*
 * Stacks at most four hero-change rows vertically. setHeroes clears the layout, inflates one row
 * per hero, spaces rows after the first by 12dp, and lets bindHero fill each row's icon, title,
 * colored subtitle and image group. A null or empty list returns before clearing, so earlier rows
 * stay visible.
 */
package com.tencent.qt.module_information.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.qt.module_information.R
import com.tencent.qt.module_information.data.entity.VersionChangeEntity
import com.tencent.wgx.utils.ViewStyler

class HeroUpdateArea @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set in initView during init, so it is always ready before setHeroes runs.
     */
    private lateinit var layoutInflater: LayoutInflater

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        layoutInflater = LayoutInflater.from(context)
    }

    fun setHeroes(heroes: List<VersionChangeEntity.Body.Heros.Hero>?) {
        if (heroes.isNullOrEmpty()) {
            return
        }
        removeAllViews()
        // take(4) caps the rows: six heroes produce four rows, and two heroes produce two.
        heroes.take(4).forEachIndexed { index, hero ->
            val rowView = layoutInflater.inflate(R.layout.view_hero_update_row, this, false)
            // Inflating against this parent without attaching gives the row root's LinearLayout
            // params, which are then reused in addView.
            val lp = rowView.layoutParams
            if (index != 0) {
                (lp as? LayoutParams)?.topMargin = SizeUtils.dp2px(12f)
            }
            bindHero(rowView, hero)
            addView(rowView, lp)
        }
    }

    private fun bindHero(
        rowView: View,
        hero: VersionChangeEntity.Body.Heros.Hero
    ) {
        val icon = rowView.findViewById<ImageView>(R.id.hero_change_icon)
        val title = rowView.findViewById<TextView>(R.id.hero_change_title)
        val subTitle = rowView.findViewById<TextView>(R.id.hero_change_subtitle)
        val detail = rowView.findViewById<CircleImageGroup>(R.id.hero_change_detail)

        ImageLoader3.load(context, hero.icon, icon, R.drawable.default_l_light)
        title.text = hero.text
        ViewStyler.setTextColor(subTitle, hero.subTextColor)
        subTitle.text = hero.subText
        // A null img becomes an empty string so positions stay aligned with hero.list. A null list
        // passes null to setData.
        val urls = hero.list?.map { it.img ?: "" }
        detail.setData(urls)
    }
}
