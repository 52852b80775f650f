/*
 * Tests of AdminPermissionManager.fetchContentPermission and the PermissionChecker it hands to its
 * listener. check() answers the permission path, runs a comment-type fetch, checks the request's
 * content_type and waits for the listener before returning what it got. The tests then query the
 * topic, comment and immersive checks against different answers. A signed-out session and a failed
 * answer are tested separately, and signOut clears the session after every test.
 */
package com.tencent.wegame.comment.admin_permission

import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An admin's permissions on one post or comment: topic actions by the ugc part, comment actions by the ugc_ext part. */
@RunWith(RobolectricTestRunner::class)
class ContentPermissionTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun signOut() = AppContext.setSession("", null, 0, 0, 0)

    private fun check(data: String): PermissionChecker? {
        // by path: a login watcher an earlier test's app left (the game zone's) may send its request meanwhile
        server.answerByPath(mapOf("/go/mlol_webapis/lol_mobile/get_user_permission_v2" to """{"code":0,"msg":"","data":$data}"""))
        var checker: PermissionChecker? = null
        var answered = false
        // answered is set together with checker, so waiting on it also covers a listener that
        // receives null.
        AdminPermissionManager.fetchContentPermission("c1", "p1", ContentType.COMMENT, object : PermissionCheckListener {
            override fun onChecked(data: PermissionChecker?) { checker = data; answered = true }
        })
        val url = server.takeRequest("/go/mlol_webapis/lol_mobile/get_user_permission_v2").requestUrl!!
        // For ContentType.COMMENT the request must carry content_type "10".
        assertEquals("10", url.queryParameter("content_type"))
        Screens.await { answered }
        return checker
    }

    @Test
    fun topicAndCommentChecksReadTheirOwnParts() {
        server.requestsOnOneThread()
        AppContext.setSession("admin", null, 0, 2, 0)
        val checker = check("""{"ugc":{"ids":[3],"topic":[],"comment":[]},
            "ugc_ext":{"ids":[],"topic":[{"title":"隐藏"}],"comment":[]},"immersive_video":[{"title":"下架"}]}""")!!

        assertFalse(checker.hasTopicPermission(listOf(3)))
        assertFalse(checker.hasTopic())
        assertTrue(checker.hasCommentPermission(null))
        assertTrue(checker.hasImmersiveOrTopic())

        // One shared id is enough: [5, 9] passes against ugc ids [3, 5], while [9] and an empty
        // list fail. The comment check uses only ugc_ext ids, so [7] passes and [5] fails even
        // though 5 is a ugc id.
        val byGroup = check("""{"ugc":{"ids":[3,5],"topic":[{"title":"置顶"}],"comment":[]},
            "ugc_ext":{"ids":[7],"topic":[{"title":"隐藏"}],"comment":[]}}""")!!
        assertTrue(byGroup.hasTopicPermission(listOf(5, 9)))
        assertFalse(byGroup.hasTopicPermission(listOf(9)))
        assertFalse(byGroup.hasTopicPermission(emptyList()))
        assertTrue(byGroup.hasCommentPermission(listOf(7)))
        assertFalse(byGroup.hasCommentPermission(listOf(5)))
    }

    @Test
    fun signedOutOrFailedCheckGivesNoPermission() {
        server.requestsOnOneThread()
        AppContext.setSession("admin", null, 0, 2, 0)
        server.answerByPath(mapOf("/go/mlol_webapis/lol_mobile/get_user_permission_v2" to """{"code":-1,"msg":"no"}"""))
        var answered = false
        // checker starts non-null, so the null found afterwards proves the listener was called
        // with null for code -1.
        var checker: PermissionChecker? = AdminPermissionAdapter(null)
        AdminPermissionManager.fetchContentPermission("c1", null, ContentType.UGC, object : PermissionCheckListener {
            override fun onChecked(data: PermissionChecker?) { checker = data; answered = true }
        })
        Screens.await { answered }
        assertTrue(answered)
        assertNull(checker)

        AppContext.setSession("", null, 0, 0, 0)
        var signedOut: PermissionChecker? = null
        AdminPermissionManager.fetchContentPermission("c1", null, ContentType.UGC, object : PermissionCheckListener {
            override fun onChecked(data: PermissionChecker?) { signedOut = data }
        })
        // The signed-out result is asserted right after the call with no wait, and the listener
        // must have received AdminPermissionManager itself.
        assertEquals(AdminPermissionManager, signedOut)
    }
}
