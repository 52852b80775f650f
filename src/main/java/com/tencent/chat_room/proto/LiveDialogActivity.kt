package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName

/** The task activity of a live room: its task entrances and the task to pop up on entering. */
data class LiveDialogActivity(
    @SerializedName("entrances") val entrances: List<Entrance>?,
    @SerializedName("popup_mission") val popupMission: PopupMission?
)

/** The task the room pops up by itself, and how (its type). */
data class PopupMission(
    @SerializedName("mission_id") val missionId: Long?,
    /** "reward" (a lottery result) or "task" (the task's detail). */
    @SerializedName("type") val type: String?
)
