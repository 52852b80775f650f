/*
 * The test sets up the session-scoped FollowManager for target u1 with querying and subscription
 * on. It then posts a batch of follow events through EventCenter and reads the relation back from
 * the application's session scope.
 */
package com.tencent.qt.qtl.follow

import org.robolectric.RuntimeEnvironment
import com.tencent.container.page.application.BaseApplication
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A follow change posted on the batch topic reaches the app-wide FollowManager a user page watches. */
@RunWith(RobolectricTestRunner::class)
class FollowManagerTest {
    @Test
    fun followPostedElsewhereUpdatesThePagesRelation() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val manager = app.getSessionScopeViewModel(FollowManager::class.java)
        manager.setTarget("u1", ArrayList())
        manager.setAutoQuery(true)
        manager.setSubscribed(true)

        // The batch also holds an event for u2. Only the u1 event concerns the target, and it sets
        // following to true.
        EventCenter.getInstance().post(FollowStateEvent.BATCH_TOPIC,
            listOf(FollowStateEvent("u2", false), FollowStateEvent("u1", true)))

        // The manager is asked for again from the application, so the check depends on the session
        // scope handing back the manager that received the event.
        val relation = app.getSessionScopeViewModel(FollowManager::class.java).getRelation().value!!
        assertEquals(true, relation.following)
        assertEquals(true, relation.isSubscribed())
    }
}
