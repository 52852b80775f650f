/*
 * Implements IZoneMainUiService by handing each call to a helper in this module. View holders are
 * built directly, title backgrounds go to GameTitleBgHelper, and the top-left icon goes to
 * PlatTopLeftIconManager. Login navigation goes to MainZoneNavigator, while zone state and switch
 * tips go to GameZoneHolder. It also acts as a view factory for a single custom view name.
 */
package com.tencent.zone.main

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.tencent.mlol.zonemain.GameTitleBuilder
import com.tencent.mlol.zonemain.GameTitleViewHolder
import com.tencent.mlol.zonemain.GameZone
import com.tencent.mlol.zonemain.HomeLeftTopIconView
import com.tencent.mlol.zonemain.HomeSearchViewHolder
import com.tencent.mlol.zonemain.IZoneMainUiService
import com.tencent.wegamex.components.search.SearchBarView
import com.tencent.zone.main.gametitle.GameTitleBgHelper
import com.tencent.zone.main.share.PlatTopLeftIconManager
import com.tencent.zone.main.val_zone.GameZoneHolder
import com.tencent.zone.main.val_zone.ValZoneSwitchViewImpl

class ZoneMainUiServiceImpl : IZoneMainUiService {
    override fun getGameTitleVh(viewBuilder: GameTitleBuilder): GameTitleViewHolder {
        return GameTitleViewHolder(viewBuilder)
    }

    override fun setUpGameTitleBottomBg(frontBgUrl: String?, frontBgView: ImageView) {
        GameTitleBgHelper.setBottomBg(frontBgUrl, frontBgView)
    }

    override fun getHomeSearchVh(view: SearchBarView): HomeSearchViewHolder {
        return HomeSearchViewHolder(view)
    }


    override fun jumpToMainHomeByLogin(context: Context, extras: Bundle?, jumpCallback: Runnable?) {
        // After login this may show the guide before the main tab; the callback is handed along
        // with the launch.
        return MainZoneNavigator.jumpToMainTabWithGuide(context, extras, jumpCallback)
    }

    override fun getPlatTopLeftIconInfo(): HomeLeftTopIconView.IconInfo {
        return PlatTopLeftIconManager.getTopLeftIconInfo()
    }

    override fun startShowTopLeftSpecialIcon() {
        PlatTopLeftIconManager.showSpecialIcon()
    }

    override fun closeTopLeftSpecialIcon() {
        PlatTopLeftIconManager.closeSpecialIcon()
    }

    override fun hasCodeVZone(): Boolean {
        return GameZoneHolder.isCodeVZoneEnabled()
    }

    override fun createCustomView(name: String?, context: Context, attrs: AttributeSet?): View? {
        // Only the exact ValZoneSwitchView class name produces a view; any other name, including
        // null, returns null.
        return when (name) {
            "com.tencent.mlol.zonemain.ValZoneSwitchView" -> ValZoneSwitchViewImpl(context, attrs)
            else -> null
        }
    }

    /**
     * This must list the same name that createCustomView matches, so adding a custom view means
     * updating both places.
     */
    override fun getCustomViewNames() = listOf("com.tencent.mlol.zonemain.ValZoneSwitchView")

    override fun showZoneSwitchTipsIfNeed(context: Context?, anchor: View?) {
        GameZoneHolder.showSwitchTips(context, anchor)
    }

    override fun getCurGameZone(): GameZone {
        return GameZoneHolder.getCurrentGameZone()
    }
}
