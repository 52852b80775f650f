package com.tencent.tvkplayer.login

/** The video platform's login ticket of the user: video user id (vuid) and session key. */
data class TVKTicket(
    val videoUserId: String?,
    val videoSessionKey: String?
)
