package com.tencent.qtl.sns

import android.widget.ListView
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
import org.robolectric.shadows.ShadowLooper

/** The report service opens the report page for a user; the reason picked there is sent to the backend. */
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
        assertEquals("Nick", body.getJSONObject("extend").getString("nick_name"))
        val end = System.currentTimeMillis() + 10_000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(page.isFinishing)
    }
}
