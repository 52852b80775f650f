package com.tencent.chat_room.task

/** How a countdown ends: the text it shows once the time is up. */
data class CountDownParam(private val expired: String) {
    fun expiredText(): String = expired
}
