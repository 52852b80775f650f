package com.tencent.mlol.chat.api

/**
 * The chat a message goes to: its session, the other user (openId, uuid), whether it is a game
 * friend chat (1) or an SNS chat (0), the scene of the sender and the other's nickname.
 */
data class ChatParam(
    val sessionId: String,
    val openId: String?,
    val uid: String?,
    val isGameFriend: Int,
    val scene: String?,
    val nickName: String?
) {
    fun getSessionInfo(): String = "sessionId=$sessionId, uid=$uid, isGameFriend=$isGameFriend, scene=$scene"
}
