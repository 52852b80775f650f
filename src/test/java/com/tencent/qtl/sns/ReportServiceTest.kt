/*
 * Tests the report service, got from ServiceLocator, against a BackendRule that answers queued
 * bodies in order. The first test launches the report page for a user and picks the first reason
 * in its dialog. It then checks the send request's user id, type and nickname, and waits for the
 * page to finish. The second test registers a report listener and reports a comment twice, with
 * the first report refused and the second taken. It then checks the dialog callbacks and the
 * listener calls in order.
 */
package com.tencent.qtl.sns

import android.app.Activity
import android.widget.ListView
import com.tencent.container.app.Screens
import com.tencent.mlol.sns.ReportDialogListener
import com.tencent.mlol.sns.ReportListener
import com.tencent.mlol.sns.ReportParams
import com.tencent.container.app.BackendRule
import com.tencent.mlol.sns.IUGCReportService
import com.tencent.qt.qtl.R
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The report service opens the report page for a user; the reason picked there is sent to the backend. A refused report
 * cancels the dialog's caller and tells no report listener; a taken one tells both.
 */
@RunWith(RobolectricTestRunner::class)
class ReportServiceTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pickedReasonIsReportedForTheUser() {
        server.enqueue("""{"result":0}""")
        val app = RuntimeEnvironment.getApplication()
        ServiceLocator.getService(IUGCReportService::class.java).launchReportActivity(app, "u2", "Nick", "http://head")
        val started = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(ComplainReasonActivity::class.java, started).setup().get()

        val reasons = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list)
        shadowOf(reasons).performItemClick(0)
        val body = JSONObject(server.takeRequest("/go/report/send").body.readUtf8())
        assertEquals("u2", body.getString("report_user_id"))
        assertEquals(IUGCReportService.TYPE_USER, body.getInt("report_appid"))
        // The nickname travels inside the extend object, not at the top level of the body.
        assertEquals("Nick", body.getJSONObject("extend").getString("nick_name"))
        Screens.await { page.isFinishing }
        assertTrue(page.isFinishing)
    }

    @Test
    fun onlyATakenReportTellsItsListeners() {
        // The first answer refuses the report (result -1) and the second takes it; their order
        // matches the two reportOnce calls below.
        server.enqueue("""{"result":-1,"msg":"busy"}""")
        server.enqueue("""{"result":0,"data":0}""")
        val service = ServiceLocator.getService(IUGCReportService::class.java)
        val told = mutableListOf<String>()
        val listener = object : ReportListener {
            override fun onReportSent(reportId: String) {
                told += reportId
            }
        }
        service.registerReportListener(listener)
        val outcomes = mutableListOf<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each call opens a new dialog, picks reason 0 and checks that the sent request carries
        // the comment id in its report_user_id field.
        fun reportOnce() {
            service.showReportDialog(activity, ReportParams(IUGCReportService.TYPE_COMMENT, "c9"), object : ReportDialogListener {
                override fun onSelectReason(reason: String) {
                    outcomes += "sent"
                }

                override fun onCancel() {
                    outcomes += "cancelled"
                }
            })
            shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list)).performItemClick(0)
            assertEquals("c9", JSONObject(server.takeRequest("/go/report/send").body.readUtf8()).getString("report_user_id"))
        }

        reportOnce()
        // Waits for the first answer to reach the dialog listener before reporting again, so each
        // answer pairs with its own dialog.
        Screens.await { outcomes.size == 1 }
        reportOnce()
        Screens.await { outcomes.size == 2 }
        service.unregisterReportListener(listener)
        assertEquals(listOf("cancelled", "sent"), outcomes)
        assertEquals(listOf("c9"), told)
    }
}
