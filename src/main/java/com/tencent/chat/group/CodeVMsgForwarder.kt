/*
 * Passes team and room message JSON, unchanged and possibly null, to the game service, which is
 * looked up from the service locator on every call.
 */
package com.tencent.chat.group

import com.tencent.game.codev.api.ICodeVGameService
import com.tencent.wegamex.service.ServiceLocator

class CodeVMsgForwarder {
    fun forwardTeamMsg(json: String?) {
        ServiceLocator.getService(ICodeVGameService::class.java).onReceivedTeamMsg(json)
    }

    fun forwardRoomMsg(json: String?) {
        ServiceLocator.getService(ICodeVGameService::class.java).onReceivedRoomMsg(json)
    }
}
