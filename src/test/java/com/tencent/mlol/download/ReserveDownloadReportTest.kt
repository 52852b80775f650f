/*
 * Two card flows run against a BackendRule that answers by path. The first starts the app's tools
 * as the config test does, gives the card a download URL and taps download, then reads the game id
 * from the report_download body. Its finally block removes the started download task. The second
 * gives the card state key "2" and taps the button, which must post a reservation with gameId and
 * then show a GameReserveDialog holding the answer's desc.
 */
package com.tencent.mlol.download

import android.app.Activity
import android.view.View
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.predeterminemoudles.GameReserveDialog
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import com.tencent.download.DownloadManagerV2
import com.tencent.mlol.MlolManager
import com.tencent.mlol.download.extend.GameReserveView
import com.tencent.mlol.download.extend.MarketJumpManager
import com.tencent.mlol.download.extend.R
import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.predeterminemoudles.bean.ReserveStateInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A reserved game downloaded from its card in the started app is reported to the backend under its reservation id; the card's reserve button reserves the game and shows the reserve dialog. */
@RunWith(RobolectricTestRunner::class)
class ReserveDownloadReportTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun cardDownloadReportsTheReservedGame() {
        backend.answerByPath(mapOf("/go/game_act/report_download" to """{"result":0,"data":0}"""))
        MarketJumpManager.configLoaded = false // another test of the run may have started the app already
        MlolManager.initTools(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        // The APK URL lies under AppConfig2.baseUrl, and the same URL is the task key removed in
        // finally.
        val url = AppConfig2.baseUrl + "/apk/g11.apk"
        val state = ReserveStateInfo(null, "Out now", "Download", null, true, null, false, null, url,
            "com.example.g11", null, null, null, null, null, 0, null, null, null, 0, null, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = GameReserveView(activity)
        activity.setContentView(card)
        card.setData(GameReserveInfo("g11", "Arena", null, 1, mapOf("1" to state)))
        // try/finally removes the download task even when an assert fails, since DownloadManagerV2
        // is a shared instance that later tests of the run also use.
        try {
            card.findViewById<View>(R.id.download).performClick()
            assertEquals("g11", JSONObject(backend.takeRequest("/go/game_act/report_download").body.readUtf8()).getString("game_id"))
            // Ten rounds of a 20 ms sleep and a looper idle give that answer time to be handled
            // before the test ends.
            repeat(10) { Thread.sleep(20); ShadowLooper.idleMainLooper() } // the report's answer (a number) is read as an Int
        } finally {
            DownloadManagerV2.getInstance().removeTask(url)
        }
    }

    @Test
    fun reserveButtonOfTheCardReservesTheGame() {
        // get_reservation describes one account with appointmentState 0 for reserveId g12, and
        // reservation returns the dialog's title, desc and button text.
        backend.answerByPath(mapOf(
            "/go/game_act/get_reservation" to """{"result":0,"data":{"accountInfoList":[{"accountType":1,"appointmentState":0,
                "silentDownload":0,"appointmentTime":0,"plat":0,"book_type":0,"reserveInfo":{"reserveId":"g12","name":"Arena","resStatus":0}}]}}""",
            "/go/game_act/reservation" to """{"result":0,"data":{"title":"Reserved","desc":"See you at launch","btnText":"OK"}}"""))
        val state = ReserveStateInfo(null, "Opens Friday", null, null, true, null, false, null, null,
            "com.example.g12", null, null, null, null, null, 0, null, null, null, 0, null, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = GameReserveView(activity)
        activity.setContentView(card)
        // State 2 selects the map entry "2", and unlike the download test no download URL is set.
        card.setData(GameReserveInfo("g12", "Arena", null, 2, mapOf("2" to state)))

        card.findViewById<View>(R.id.download).performClick()
        // The reservation body names the game as gameId, while the download report uses game_id.
        assertEquals("g12", JSONObject(backend.takeRequest("/go/game_act/reservation").body.readUtf8()).getString("gameId"))
        // The dialog opens after the answer arrives, so the test waits until the latest dialog is
        // a GameReserveDialog before reading its texts.
        Screens.await { ShadowDialog.getLatestDialog() is GameReserveDialog }
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("See you at launch"))
    }
}
