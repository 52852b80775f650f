/*
 * A tier row with no container background whose content background is tinted with the game's
 * color.
 */
package com.tencent.qtl.sns.badge

import android.content.Context
import android.view.View
import com.tencent.profile.user.entity.GameInfo
import com.tencent.qtl.sns.R
import com.tencent.wgx.utils.ViewStyler

class PlainTierItem(context: Context, gameInfo: GameInfo) : TierItem(context, gameInfo) {
    override fun styleViews(containerView: View, contentView: View) {
        // Resource 0 removes any container background.
        containerView.setBackgroundResource(0)
        ViewStyler.setBackgroundTint(contentView, R.drawable.sns_tier_itm_bg, bean.gameColor, 31)
    }
}
