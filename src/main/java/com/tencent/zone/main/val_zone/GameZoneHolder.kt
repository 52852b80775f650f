package com.tencent.zone.main.val_zone

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.zonemain.GameZone

/**
 * The user's current game zone: AGame until the backend names another one (refresh, after login).
 */
object GameZoneHolder {
    private const val TAG = "GameZoneHolder"

    @Volatile
    private var currentGameZone = GameZone.AGame

    @JvmStatic
    fun getCurrentGameZone(): GameZone = currentGameZone

    @JvmStatic
    fun refresh() {
        GetGameZoneProtocol().post(object : BaseProtocol.ProtocolCallback<GameZoneResult> {
            override fun onSuccess(data: GameZoneResult?, fromCache: Boolean) {
                val zone = GameZone.values().firstOrNull { it.zoneName == data?.gameZone }
                if (zone != null) {
                    currentGameZone = zone
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.info(TAG, "refresh failed: $errCode $errMsg")
            }
        })
    }
}
