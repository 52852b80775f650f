package com.tencent.tvkplayer.login

/** Hands out the video platform's login ticket of the user (TVKLoginManager's current one) for uploads. */
object TicketManager {

    interface TicketCallback {
        fun onTicketResult(success: Boolean, data: TVKTicket?)
    }

    fun requestTicket(callback: TicketCallback) {
        val ticket = TVKLoginManager.ticketLiveData.value
        callback.onTicketResult(ticket != null, ticket)
    }
}
