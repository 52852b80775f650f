/*
 * Requests the user's community exp, level, mengbi and exp_percent, sending a JSON object that
 * carries only the uuid from AppContext, with the reply typed as TaskAchievement.
 */
package com.tencent.zone.main.slide_menu.dailytask.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/user_profile/get_community_info")
class GetTaskAchievementProtocol : BaseProtocol<GetTaskAchievementProtocol.TaskAchievement>() {
    data class TaskAchievement(val exp: Int, val level: Int, val mengbi: Int, val exp_percent: Int)

    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("uuid",AppContext.getUuid())
        }.toString()
    }
}
