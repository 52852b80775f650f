package com.tencent.tvkplayer.login

/** Hands a video task the user's video-platform login ticket (TicketManager's), which its upload needs. */
object TvkLoginHelper {
    @JvmStatic
    fun checkLogin(callback: TicketManager.TicketCallback) {
        TicketManager.requestTicket(callback)
    }
}
