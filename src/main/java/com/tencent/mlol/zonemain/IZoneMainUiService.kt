package com.tencent.mlol.zonemain

import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * The zone main page's ui service, looked up through ServiceLocator: the current game zone, the zone switch tips
 * and the jump to the main home after login.
 */
interface IZoneMainUiService {
    fun jumpToMainHomeByLogin(context: Context, extras: Bundle?, jumpCallback: Runnable?)

    fun hasCodeVZone(): Boolean

    fun showZoneSwitchTipsIfNeed(context: Context?, anchor: View?)

    fun getCurGameZone(): GameZone
}
