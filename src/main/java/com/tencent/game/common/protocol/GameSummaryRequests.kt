package com.tencent.game.common.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.game.common.datashare.GameOnlineStatus

// The game summary header's requests: each posts {"scene": scene} (the scene names the role shown)
// and answers on the main thread.

@Protocol(path = "/go/game/lol/basic_info", thread = ProtocolThread.MainThread)
class LolBasicInfoRequest(scene: String?) : BaseProtocol<LOLBasicInfoBean>(mapOf("scene" to scene))

@Protocol(path = "/go/game/tft/basic_info", thread = ProtocolThread.MainThread)
class TftBasicInfoRequest(scene: String?) : BaseProtocol<TFTBasicInfoBean>(mapOf("scene" to scene))

@Protocol(path = "/go/game/lol/online_status", thread = ProtocolThread.MainThread)
class LolOnlineStatusRequest(scene: String?) : BaseProtocol<GameOnlineStatus>(mapOf("scene" to scene))

@Protocol(path = "/go/game/tft/online_status", thread = ProtocolThread.MainThread)
class TftOnlineStatusRequest(scene: String?) : BaseProtocol<GameOnlineStatus>(mapOf("scene" to scene))
