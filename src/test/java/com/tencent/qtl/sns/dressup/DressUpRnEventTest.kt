package com.tencent.qtl.sns.dressup

import com.tencent.container.app.BackendRule
import com.tencent.qt.qtl.rn.RnEventBus
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page's MoodStateUpdate event reaches the dress-up handler the app registers, which reloads the user's profile. */
@RunWith(RobolectricTestRunner::class)
class DressUpRnEventTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun moodStateUpdateReloadsTheUser() {
        server.enqueue("""{"result":0,"data":[]}""")

        assertTrue(RnEventBus.getInstance().globalEventListener.onHandleEvent(null, "MoodStateUpdate", null))
        server.takeRequest("/go/user_profile/query/user")
    }
}
