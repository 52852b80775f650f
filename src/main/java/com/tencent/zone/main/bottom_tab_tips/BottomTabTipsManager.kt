package com.tencent.zone.main.bottom_tab_tips

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ConfigRequest

/**
 * Loads the bottom tab tips of a home page from the backend's config store and keeps, per page,
 * the last tips and the key of the tab showing now.
 */
object BottomTabTipsManager {

    private val tips = HashMap<ZoneType, BottomTabTipsInfo>()
    private val currentTabs = HashMap<ZoneType, String>()

    fun requestTips(zoneType: ZoneType, callback: BaseProtocol.ProtocolCallback<BottomTabTipsInfo>) {
        ConfigRequest("bottom_tab_tips_" + zoneType.name.lowercase(), BottomTabTipsInfo::class.java)
            .post(object : BaseProtocol.ProtocolCallback<BottomTabTipsInfo> {
                override fun onSuccess(data: BottomTabTipsInfo?, fromCache: Boolean) {
                    if (data != null) {
                        tips[zoneType] = data
                    }
                    callback.onSuccess(data, fromCache)
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    callback.onFail(errCode, errMsg)
                }
            })
    }

    fun getTips(zoneType: ZoneType): BottomTabTipsInfo? = tips[zoneType]

    fun setCurrentTab(zoneType: ZoneType, tabKey: String?) {
        currentTabs[zoneType] = tabKey ?: ""
    }

    fun getCurrentTab(zoneType: ZoneType): String = currentTabs[zoneType] ?: ""

    fun release(zoneType: ZoneType) {
        tips.remove(zoneType)
        currentTabs.remove(zoneType)
        BottomTabTipsPopup.hideTips(zoneType)
    }
}
