/*
 * A request body whose game_id and task_id default to preset values unless the caller overrides
 * them.
 */
package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName

data class ClubBarrageReportReq(
    @SerializedName("game_id")
     var gameId :String?= "mval",
    @SerializedName("task_id")
    var taskId: String? ="barrage",
    var meta_data: MetaData? = null
)
