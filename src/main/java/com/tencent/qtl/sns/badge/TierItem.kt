/*
 * Base class for a game tier row. Binding sets the game name in the game's color, then calls the
 * subclass hook styleViews for the backgrounds, and then shows the tier name and divider only when
 * a tier exists. Subclasses supply only styleViews.
 */
package com.tencent.qtl.sns.badge

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.kit.dsl.setVisibleOrGone
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.profile.user.entity.GameInfo
import com.tencent.qtl.sns.R
import com.tencent.wgx.utils.ViewStyler

abstract class TierItem(context: Context, gameInfo: GameInfo) : BaseBeanItem<GameInfo>(context, gameInfo) {
    override fun getLayoutId(): Int {
        return R.layout.legoitem_tier
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val containerView = viewHolder.findViewById<View>(R.id.sns_tier_container)
        val contentView = viewHolder.findViewById<View>(R.id.sns_tier_content)
        val gameNameTv = viewHolder.findViewById<TextView>(R.id.sns_tier_item_game)
        val tierDividerView = viewHolder.findViewById<View>(R.id.sns_tier_item_divider)
        val tierNameView = viewHolder.findViewById<TextView>(R.id.sns_tier_item_tire)
        ViewStyler.setTextColor(gameNameTv, bean.gameColor)
        gameNameTv.text = bean.gameShortName
        // The hook runs after the name is set and before the tier views are toggled.
        styleViews(containerView, contentView)
        val hasTier = !TextUtils.isEmpty(bean.tier)
        // With an empty or null tier, both the divider and the tier name are hidden and the block
        // below is skipped.
        tierDividerView.setVisibleOrGone(hasTier)
        tierNameView.setVisibleOrGone(hasTier)
        if (hasTier) {
            ViewStyler.setTextColor(tierNameView, bean.gameColor)
            try {
                // Color.parseColor throws on a string it cannot parse. The catch logs the error
                // and leaves the divider's background unchanged, while the tier text is still set.
                tierDividerView.setBackgroundColor(Color.parseColor(bean.gameColor))
            } catch (e: Exception) {
                Logger2.e("TireItem", "$e")
            }
            tierNameView.text = bean.tier
        }
    }

    abstract fun styleViews(containerView: View, contentView: View)

}
