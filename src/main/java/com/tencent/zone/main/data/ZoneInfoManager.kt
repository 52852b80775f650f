package com.tencent.zone.main.data

import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ConfigRequest
import com.tencent.container.zone.zoneconfig.ZoneConfigManager

/**
 * Refreshes the config of the game zone the app shows (from the backend's config store, as the
 * home tabs load it) into ZoneConfigManager; a failure keeps the config held before.
 */
object ZoneInfoManager {
    @JvmStatic
    fun refresh() {
        val zoneId = AppConfig2.getCurrentGameZone()
        ConfigRequest("zone_config_$zoneId", ZoneConfigManager.ZoneConfig::class.java)
            .post(object : BaseProtocol.ProtocolCallback<ZoneConfigManager.ZoneConfig> {
                override fun onSuccess(data: ZoneConfigManager.ZoneConfig?, fromCache: Boolean) {
                    if (data != null) ZoneConfigManager.getInstance().putZoneConfig(zoneId, data)
                }

                override fun onFail(errCode: Int, errMsg: String?) {}
            })
    }
}
