package com.tencent.mlol.chat

import android.app.Activity
import android.os.Looper
import android.widget.ListView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.sns.ISnsDataService
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** qtblacklist://against opens the report reasons of the started app (the link counts as handled); picking one reports the chat partner and offers to blacklist them. */
@RunWith(RobolectricTestRunner::class)
class ReportRouteTest {
    @get:Rule
    val server = BackendRule()

    /** The blacklist is the signed-in user's and stays for the process: a user of this test's own keeps it from other tests' lists. */
    @After
    fun signOut() = AppContext.setSession("", null, 0, 0, 0)

    @Test
    fun pickedReasonReportsTheUser() {
        AppContext.setSession("reporter1", null, 0, 2, 0)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "qtblacklist://against?uuid=u1"))
        shadowOf(Looper.getMainLooper()).idle()

        val reasonsDialog = ShadowDialog.getLatestDialog()
        val reasons = reasonsDialog.findViewById<ListView>(com.tencent.chat.R.id.list)
        server.answerByPath(mapOf("/go/report/send" to """{"result":0,"msg":"","data":0}""")) // the sign-in's own requests race it
        reasons.performItemClick(null, 0, 0)

        val body = JSONObject(server.takeRequest("/go/report/send").body.readUtf8())
        assertEquals(100204, body.getInt("report_appid"))
        assertEquals("u1", body.getString("report_user_id"))

        // After the report's answer, the user is asked to blacklist the partner too; confirming does so.
        Screens.await { ShadowDialog.getLatestDialog() !== reasonsDialog }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.tencent.qt.qtl.R.id.action_positive).performClick()
        assertTrue(ServiceLocator.getService(ISnsDataService::class.java).isUserInBlackList("u1"))
    }
}
