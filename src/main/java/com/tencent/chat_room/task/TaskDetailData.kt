package com.tencent.chat_room.task

import com.tencent.chat_room.proto.Entrance

/** What a task's detail view shows: the task entrance. */
data class TaskDetailData(val entrance: Entrance?)
