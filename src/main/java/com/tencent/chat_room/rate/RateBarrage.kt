/*
 * One rating prompt, stamped with its creation time so the queue can expire it.
 */
package com.tencent.chat_room.rate

data class RateBarrage(
    val content: String,
    val rate: Double = 0.0,
    val intent: String = "",
    val selectedTabKey: String = "",
    val createTime: Long = System.currentTimeMillis()
) {
    override fun toString(): String {
        // createTime is left out.
        return "RateBarrage(content='$content', rate=$rate, intent='$intent', selectedTabKey='$selectedTabKey')"
    }
}
