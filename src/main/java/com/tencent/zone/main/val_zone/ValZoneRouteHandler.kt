/*
 * Handles the switch-game-zone action link: another link or an unknown zone name gives false;
 * otherwise the zone is sent to the backend and true is returned at once, before any answer.
 */
package com.tencent.zone.main.val_zone

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.zonemain.GameZone

/**
 * valaction://switch_game_zone?game_zone=<zone name> sets the user's game zone at the backend,
 * reads it back into GameZoneHolder and has the main page made again for it.
 */
class ValZoneRouteHandler : RouteHandler() {

    override fun handle(context: Context?, uri: String?, bundle: Bundle?, requestCode: Int): Boolean {
        val u = Uri.parse(uri ?: return false)
        if (u.scheme != "valaction" || u.host != "switch_game_zone") {
            return false
        }
        // The name must equal a zone's zoneName exactly, case included.
        val zone = GameZone.values().firstOrNull { it.zoneName == u.getQueryParameter("game_zone") } ?: return false
        SetGameZoneProtocol(zone).post(object : BaseProtocol.ProtocolCallback<Int> {
            override fun onSuccess(data: Int?, fromCache: Boolean) {
                // Refresh runs its done step on failure too, so the main page is rebuilt even if
                // the read-back failed, keeping the old zone; a failed set only logs.
                GameZoneHolder.refresh { EventCenter.getInstance().publish("recreate_main_zone") }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.info("ValZoneRouteHandler", "switch to ${zone.zoneName} failed: $errCode $errMsg")
            }
        })
        return true
    }
}
