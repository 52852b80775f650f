/*
 * Sends the chosen zone as a JSON object whose only key, game_zone, holds gameZone.zoneName, e.g.
 * {"game_zone":"<zoneName>"}; the reply is an int result.
 */
package com.tencent.zone.main.val_zone

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.zonemain.GameZone

/**
 * 设置大区的接口
 */
@Protocol(path = "/go/zone/gamezone/set")
class SetGameZoneProtocol(private val gameZone: GameZone) : IntResultProtocol() {
	override fun getProtocolBody(): String {
		return GsonUtils.toJson(mutableMapOf<String, String>().also {
			it["game_zone"] = gameZone.zoneName
		})
	}
}
