package com.tencent.chat.group

import com.tencent.chat.protocol.Session

/** Hands one queued group session to the manager's session manager, on a pool thread. */
class SessionDispatchTask(
    private val session: Session,
    private val manager: GroupMessageManager
) : Runnable {
    override fun run() {
        manager.groupSessionManager.dispatch(session)
    }
}
