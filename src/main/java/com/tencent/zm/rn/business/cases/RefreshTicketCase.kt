/*
 * Replies asynchronously: the event callback is handed into the ticket request, and only the
 * request's success or failure reply calls it, so the method returns true before any answer
 * exists. A plain event with no callback returns false.
 */
package com.tencent.zm.rn.business.cases

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.wglogin.authsuite.WebTicketHelper
import com.tencent.wglogin.authsuite.callback.WebTicketCallback

/**
 * "RefreshTicket": asks the sign-in service for a fresh web ticket and answers it (result 0), or
 * result -1 with the error.
 */
class RefreshTicketCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("RefreshTicket")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        WebTicketHelper.requestWebTicket(object : WebTicketCallback {
            // The answer carries only result 0 and the ticket.
            override fun onSuccess(webTicket: String?, flag: Int) {
                callback?.a(WritableNativeMap().apply {
                    putInt("result", 0)
                    putString("ticket", webTicket)
                })
            }

            // The answer carries only result -1 and the message text.
            override fun onFail(errorCode: Int, errorMsg: String?) {
                callback?.a(WritableNativeMap().apply {
                    putInt("result", -1)
                    putString("msg", errorMsg)
                })
            }
        })
        return true
    }
}
