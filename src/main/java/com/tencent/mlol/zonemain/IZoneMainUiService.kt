package com.tencent.mlol.zonemain

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.tencent.wegamex.components.search.SearchBarView

/**
 * The zone main page's ui service, looked up through ServiceLocator: the title bar and the search entry, the
 * current game zone, the zone switch tips and the jump to the main home after login.
 */
interface IZoneMainUiService {
    /** The title bar over the given views; null where the page gets none. */
    fun getGameTitleVh(viewBuilder: GameTitleBuilder): GameTitleViewHolder?

    fun getHomeSearchVh(view: SearchBarView): HomeSearchViewHolder

    fun jumpToMainHomeByLogin(context: Context, extras: Bundle?, jumpCallback: Runnable?)

    fun hasCodeVZone(): Boolean

    fun showZoneSwitchTipsIfNeed(context: Context?, anchor: View?)

    fun getCurGameZone(): GameZone

    fun setUpGameTitleBottomBg(frontBgUrl: String?, frontBgView: ImageView)

    fun getPlatTopLeftIconInfo(): HomeLeftTopIconView.IconInfo

    fun startShowTopLeftSpecialIcon()

    fun closeTopLeftSpecialIcon()

    /** The view for a class name the layouts use, made here (null for other names). */
    fun createCustomView(name: String?, context: Context, attrs: AttributeSet?): View?

    fun getCustomViewNames(): List<String>
}
