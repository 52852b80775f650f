package com.tencent.zone.main

import android.app.Activity
import com.tencent.qt.qtl.account.AccountRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The login page opens for valpage://login; without the QQ app its QQ login says the app is missing, and a QQ
 * answer arriving after that is refused by the login library's QQ authorizer (sign-in failed).
 */
@RunWith(RobolectricTestRunner::class)
class QuickLoginFirstActivityTest {

    @Test
    fun loginRouteOpensTheLoginPageAndQqLoginReportsTheMissingApp() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AccountRouter.launchLogin(from)
        val intent = shadowOf(from).nextStartedActivity
        val app = RuntimeEnvironment.getApplication()
        assertEquals(QuickLoginFirstActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val page = Robolectric.buildActivity(QuickLoginFirstActivity::class.java, intent).setup().get()
        page.findViewById<android.view.View>(R.id.start6_login_qq).performClick()
        assertEquals(app.getString(R.string.start6_login_app_missing), ShadowToast.getTextOfLatestToast())

        shadowOf(page).callOnActivityResult(11101, Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.start6_login_failed), ShadowToast.getTextOfLatestToast())
    }
}
