/*
 * Requests the user's community task list, sending a JSON body that holds only the uuid from
 * AppContext, with the reply typed as TaskListResult.
 */
package com.tencent.zone.main.slide_menu.dailytask.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/user_profile/get_community_task")
class GetTaskListProtocol : BaseProtocol<GetTaskListProtocol.TaskListResult>() {
    data class TaskListResult(val task_list: List<Task>?)
    /**
     * Task is recursive: sub_task_list holds child tasks of the same shape, and it may be null, as
     * task_list may be.
     */
    data class Task(val task_id: Int, val name: String, val reward: String, val icon_url:String, val status: Int, val jump_url: String, val total_day_count: Int, val sign_day_count: Int, val action_title: String, val sub_task_list: List<Task>?)

    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("uuid",AppContext.getUuid())
        }.toString()
    }
}
