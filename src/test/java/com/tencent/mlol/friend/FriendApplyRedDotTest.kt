/*
 * Seeds a main game role and answers the apply-list path with two entries. It then binds
 * FriendApplyRedDotObserver and waits for the FriendApply red point's count to reach 2. The @After
 * step clears the role and zeroes the red point, since both come from getInstance() singletons
 * that later tests see too.
 */
package com.tencent.mlol.friend

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.friend.impl.addfriend.FriendApplyRedDotObserver
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.game_role.RoleInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With a main game role, the friend-apply red dot counts the applications the backend lists. */
@RunWith(RobolectricTestRunner::class)
class FriendApplyRedDotTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun forget() {
        MainRoleManager.getInstance().clear()
        RedPointManager.getInstance().getRedPoint("FriendApply").setCount(0)
    }

    @Test
    fun applicationsShowAsTheDotsCount() {
        MainRoleManager.getInstance().putRoleInfo("agame", RoleInfo("Role", 1, 0))
        server.answerByPath(mapOf("/go/relation/friend/apply/list" to """{"result":0,"data":{"apply_list":[{},{}]}}"""))

        FriendApplyRedDotObserver().onBind(null)

        // Taking this request also proves onBind(null) sent the list request; its body carries
        // timestamp 0 in this run.
        assertEquals(0L, JSONObject(server.takeRequest("/go/relation/friend/apply/list").body.readUtf8()).getLong("timestamp"))
        val dot = RedPointManager.getInstance().getRedPoint("FriendApply")
        // apply_list [{},{}] has two elements, so the expected count is 2 whatever fields the
        // entries hold.
        Screens.await { dot.getCount() == 2 }
        assertEquals(2, dot.getCount())
    }
}
