/*
 * Each test queues answers on the backend rule by request path, calls the GameBookManager
 * singleton with a callback that records a result or a retcode, and waits with Screens.await
 * before asserting. The outcome is read back through the callback, through
 * DownloadUtils.getButtonStatus or through getResStatus. The singleton's cache carries states from
 * one call to the next within a test, so the query and reserve helpers let a test fill the cache
 * first and reserve after. One test calls clearCache to start from no stored state.
 */
package com.tencent.predeterminemoudles

import android.app.Activity
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.download.extend.DownloadUtils
import com.tencent.qt.qtl.account.AccountHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A game's reservation is asked from the backend; the game's download button then shows that state, until the user signs out. */
@RunWith(RobolectricTestRunner::class)
class GameBookManagerTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun queriedReservationDrivesDownloadButton() {
        // The answer gives g9 resStatus 1, which the test expects both the callback and the
        // download button to report.
        backend.answerByPath(mapOf("/go/game_act/get_reservation" to bookAnswer("g9", 1)))
        // Both callback branches fill status, so the wait ends on success or on failure; a
        // failure's retcode then shows up in the assert below.
        var status: Int? = null
        GameBookManager.getInstance().queryBookInfo("g9", object : GameBookManager.BookCallback {
            override fun onResult(result: Int) {
                status = result
            }

            override fun onFail(retcode: Int, message: String?) {
                status = retcode
            }
        })

        // The request taken for this path must carry the game id in its JSON body.
        val request = backend.takeRequest("/go/game_act/get_reservation")
        assertEquals("/go/game_act/get_reservation", request.requestUrl!!.encodedPath())
        assertEquals("g9", JSONObject(request.body.readUtf8()).getString("gameId"))
        // The query answers asynchronously, so the asserts wait for a callback.
        Screens.await { status != null }
        assertEquals(1, status)
        // With null for the other arguments, the button status is expected to be the reservation
        // status 1 stored by the query.
        assertEquals(1, DownloadUtils.getButtonStatus(null, "com.example.none", 0, null, "g9"))
    }

    @Test
    fun signingOutForgetsTheAccountsReservations() {
        // the sign-in sends requests of its own, which queued answers could reach first
        backend.answerByPath(mapOf("/go/game_act/get_reservation" to """{"result":0,"data":{"accountInfoList":[{"accountType":1,
            "appointmentState":1,"silentDownload":0,"appointmentTime":0,"plat":0,"book_type":0,
            "reserveInfo":{"reserveId":"g12","name":"Arena","resStatus":1}}]}}"""))
        // Signs an account in before the query, so the stored reservation belongs to the session
        // that logout below ends.
        AppContext.setSession("u12", "o12", 12L, 1, 0)
        var status: Int? = null
        GameBookManager.getInstance().queryBookInfo("g12", object : GameBookManager.BookCallback {
            override fun onResult(result: Int) { status = result }
            override fun onFail(retcode: Int, message: String?) { status = retcode }
        })
        Screens.await { status != null }
        assertEquals(1, DownloadUtils.getButtonStatus(null, "com.example.none", 0, null, "g12"))

        AccountHelper.logout("")
        // -1 is what a game with no stored state gives, unlike the 0 of a query that found no
        // account in the last test.
        assertEquals(-1, DownloadUtils.getButtonStatus(null, "com.example.none", 0, null, "g12"))
    }

    /**
     * Builds a successful answer with one account whose reserveInfo names the game and its status.
     * For example, bookAnswer("g42", 0) says that g42 is not reserved.
     */
    private fun bookAnswer(gameId: String, status: Int) = """{"result":0,"data":{"accountInfoList":[{"accountType":1,"appointmentState":1,
        "silentDownload":0,"appointmentTime":0,"plat":0,"book_type":0,"reserveInfo":{"reserveId":"$gameId","name":"Arena","resStatus":$status}}]}}"""

    /**
     * Waits for either callback and ignores the result; it only fills the manager's cache before a
     * reservation.
     */
    private fun query(gameId: String) {
        var done = false
        GameBookManager.getInstance().queryBookInfo(gameId, object : GameBookManager.BookCallback {
            override fun onResult(status: Int) { done = true }
            override fun onFail(retcode: Int, message: String?) { done = true }
        })
        Screens.await { done }
    }

    /**
     * reserveGame needs a started activity. The callback appends a status or a retcode, so the
     * list keeps the outcomes of several calls in order. It does not wait: callers await when the
     * answer comes from the backend.
     */
    private fun reserve(gameId: String, answers: MutableList<Int>) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameBookManager.getInstance().reserveGame(activity, gameId, null, object : GameBookManager.ReserveCallback {
            override fun onResult(status: Int) { answers.add(status) }
            override fun onFail(retcode: Int, message: String?) { answers.add(retcode) }
        })
    }

    @Test
    fun reservingNeedsAQueryFirstAndAnswersAReservedGameFromTheCache() {
        backend.answerByPath(mapOf("/go/game_act/get_reservation" to bookAnswer("g41", 1)))
        // Drops states from earlier queries so that the first reservation finds none.
        GameBookManager.getInstance().clearCache()
        val answers = mutableListOf<Int>()
        reserve("g41", answers)
        // Without a queried state the reservation answers -1 at once, with no wait.
        assertEquals(listOf(-1), answers)

        query("g41")
        reserve("g41", answers)
        // After the query reports g41 as reserved (resStatus 1), the reservation answers 1
        // straight away.
        assertEquals(listOf(-1, 1), answers)
    }

    @Test
    fun reservationIsSentAndItsFailureForgetsTheCachedStates() {
        // resStatus 0 leaves g42 unreserved, so the reservation goes to the backend, which answers
        // result 0.
        backend.answerByPath(mapOf("/go/game_act/get_reservation" to bookAnswer("g42", 0),
            "/go/game_act/reservation" to """{"result":0,"data":{"desc":"Reserved","enableHideDownload":"1"}}"""))
        query("g42")
        val answers = mutableListOf<Int>()
        reserve("g42", answers)
        assertEquals("g42", JSONObject(backend.takeRequest("/go/game_act/reservation").body.readUtf8()).getString("gameId"))
        Screens.await { answers.isNotEmpty() }
        // A successful reservation reports 1 to onResult.
        assertEquals(listOf(1), answers)

        // The answers are replaced, so the next reservation fails with result 7.
        backend.answerByPath(mapOf("/go/game_act/get_reservation" to bookAnswer("g42", 0),
            "/go/game_act/reservation" to """{"result":7,"msg":"busy"}"""))
        // Queries again so that the reservation finds a stored state to start from.
        query("g42")
        reserve("g42", answers)
        Screens.await { answers.size == 2 }
        // The backend's result code 7 reaches onFail as the retcode.
        assertEquals(listOf(1, 7), answers)
        // After the failure, g42 gives -1, the same as a game never queried.
        assertEquals(-1, GameBookManager.getInstance().getResStatus("g42"))
    }

    @Test
    fun answerWithNoAccountReadsAsNotReserved() {
        backend.answerByPath(mapOf("/go/game_act/get_reservation" to """{"result":0,"data":{"accountInfoList":[]}}"""))
        query("g43")
        // An answer with an empty account list is stored as 0 (not reserved), not as the -1 of no
        // query.
        assertEquals(0, DownloadUtils.getButtonStatus(null, "com.example.none", 0, null, "g43"))
    }
}
