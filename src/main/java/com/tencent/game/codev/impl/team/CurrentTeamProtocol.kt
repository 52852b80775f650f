/*
 * Posts to the current-team path with a JSON body holding only the scene, such as {"scene":"x"},
 * and parses the reply as TeamResult; a null scene is sent as "".
 */
package com.tencent.game.codev.impl.team

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/team/codev/current_team")
class CurrentTeamProtocol(
    private val scene: String?
) : BaseProtocol<TeamResult>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(
            mapOf(
                "scene" to (scene ?: "")
            )
        )
    }
}
