package com.tencent.tvkplayer.login

/** How a vid:// video asks for video-platform login: a normal login, a VIP login, or a forced one. */
enum class TVKLoginStrategy {
    NORMAL,
    VIP,
    FORCE
}
