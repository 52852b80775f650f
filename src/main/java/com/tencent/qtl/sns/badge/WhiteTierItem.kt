/*
 * A tier row on the white container background, with the content background tinted in the game's
 * color like the plain variant.
 */
package com.tencent.qtl.sns.badge

import android.content.Context
import android.view.View
import com.tencent.profile.user.entity.GameInfo
import com.tencent.qtl.sns.R
import com.tencent.wgx.utils.ViewStyler

class WhiteTierItem(context: Context, gameInfo: GameInfo) : TierItem(context, gameInfo) {
    override fun styleViews(containerView: View, contentView: View) {
        containerView.setBackgroundResource(R.drawable.sns_tier_white_bg)
        ViewStyler.setBackgroundTint(contentView, R.drawable.sns_tier_itm_bg, bean.gameColor, 31)
    }
}
