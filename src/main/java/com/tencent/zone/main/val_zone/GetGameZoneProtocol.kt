/*
 * Fetches the game zone, sending an empty JSON object as body, with the reply typed as
 * GameZoneResult.
 */
package com.tencent.zone.main.val_zone

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * 获取大区的接口
 */
@Protocol(path = "/go/zone/gamezone/get")
class GetGameZoneProtocol : BaseProtocol<GameZoneResult>() {
	override fun getProtocolBody(): String {
		return "{}"
	}
}
