package com.tencent.chat.group

import com.tencent.chat.ChatSessionManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.kit.cache.store.CacheManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A team message in a group push goes on to the CodeV game service (registered by the start): joining a team keeps the user's team state. */
@RunWith(RobolectricTestRunner::class)
class CodeVMsgForwardTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun teamJoinPushKeepsTheTeamState() {
        AppContext.setSession("codev-u1", null, 0, 2, 0)
        try {
            val team = JSONObject().put("type", "member_change")
                .put("content", JSONObject().put("action", "member_join").put("uuid", "codev-u1"))
            val push = JSONObject().put("type", 1).put("data", team.toString())

            ChatSessionManager.getInstance().groupPushReceiver.onBroadcastGroupMsg(push.toString().toByteArray())

            assertEquals(true, CacheManager.getInstance().get("code_v_team_codev-u1", false))
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
