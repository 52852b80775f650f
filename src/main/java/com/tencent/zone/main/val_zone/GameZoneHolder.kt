package com.tencent.zone.main.val_zone

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.zonemain.GameZone
import com.tencent.zone.main.val_zone.manager.ValZoneManager

/**
 * The user's current game zone: AGame until the backend names another one (refresh, after login).
 */
object GameZoneHolder {
    private const val TAG = "GameZoneHolder"

    @Volatile
    private var currentGameZone = GameZone.AGame

    @JvmStatic
    fun getCurrentGameZone(): GameZone = currentGameZone

    /** The zone manager of the val pages. */
    val manager = ValZoneManager

    /** Key and title of the tab last selected on the home page; the home page opens on it again. */
    var lastTabKey: String? = null
    var lastTabTitle: String? = null

    /** The tab the home page shows now (its key). */
    val currentTab: String?
        get() = lastTabKey

    @JvmStatic
    fun isCodeVZoneEnabled(): Boolean = currentGameZone == GameZone.CodeV

    private var switchTipsShown = false

    /** Shows the zone switch once, under the anchor, while the anchor is on screen. */
    @JvmStatic
    fun showSwitchTips(context: Context?, anchor: View?) {
        if (switchTipsShown || context == null || anchor == null || !anchor.isAttachedToWindow) {
            return
        }
        switchTipsShown = true
        val popup = PopupWindow(ValZoneSwitchViewImpl(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popup.isOutsideTouchable = true
        popup.showAsDropDown(anchor)
    }

    /** [done] runs once the backend answered, on success or failure. */
    @JvmStatic
    @JvmOverloads
    fun refresh(done: Runnable? = null) {
        // a cached answer and the server's may both arrive: done runs for the first only
        val pending = java.util.concurrent.atomic.AtomicReference(done)
        GetGameZoneProtocol().post(object : BaseProtocol.ProtocolCallback<GameZoneResult> {
            override fun onSuccess(data: GameZoneResult?, fromCache: Boolean) {
                val zone = GameZone.values().firstOrNull { it.zoneName == data?.gameZone }
                if (zone != null) {
                    currentGameZone = zone
                }
                pending.getAndSet(null)?.run()
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.info(TAG, "refresh failed: $errCode $errMsg")
                pending.getAndSet(null)?.run()
            }
        })
    }
}
