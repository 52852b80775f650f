/*
 * Sets a session, jumps to the account route and builds the activity that the jump recorded, then
 * waits for the uin to appear in its content.
 */
package com.tencent.qt.qtl.account

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.account.activity.AccountManagerExActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://account_manager opens the account page, which lists the signed-in account by its uin. */
@RunWith(RobolectricTestRunner::class)
class AccountManagerPageTest {
    @Test
    fun accountPageListsTheSignedInAccount() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setSession("u6", "o6", 66L, 1, 0)
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://account_manager"))
        // Robolectric only records started intents, so the activity is built from that intent by
        // hand.
        val page = Robolectric.buildActivity(AccountManagerExActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = page.findViewById<View>(android.R.id.content)
        // 66 is the uin given to setSession above, which appears once the page fills in.
        Screens.awaitText(root, "66")
        assertTrue(Screens.texts(root).contains("66"))
    }
}
