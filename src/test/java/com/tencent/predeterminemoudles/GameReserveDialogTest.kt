/*
 * The answers are queued in order: the unreserved state for the query, the reservation's dialog
 * texts, and the state once more. The test queries first so that a state is cached, reserves with
 * a package name and no callback, and waits for the dialog. It then checks the dialog's texts and
 * clicks its positive button. The silent-download request that follows must name the game and
 * opType 1.
 */
package com.tencent.predeterminemoudles

import android.app.Activity
import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Reserving a game not yet reserved sends the reservation and shows the backend's title and text in the reserve dialog;
 * confirming it with the Wi-Fi download tip ticked allows the silent download.
 */
@RunWith(RobolectricTestRunner::class)
class GameReserveDialogTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun reservationShowsTheReserveDialog() {
        val state = """{"result":0,"data":{"accountInfoList":[{"accountType":1,"appointmentState":0,"silentDownload":0,
            "appointmentTime":0,"plat":0,"book_type":0,"reserveInfo":{"reserveId":"g10","name":"Arena","resStatus":0}}]}}"""
        // Enqueued answers go to requests in the order the requests arrive, whatever their path;
        // the third copy answers one more request after the reservation.
        backend.enqueue(state)
        backend.enqueue("""{"result":0,"data":{"title":"Reserved","desc":"We will tell you at launch","btnText":"OK"}}""")
        backend.enqueue(state)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var queried = false
        GameBookManager.getInstance().queryBookInfo("g10", object : GameBookManager.BookCallback {
            override fun onResult(result: Int) { queried = true }
            override fun onFail(retcode: Int, message: String?) { queried = true }
        })
        // Reserving needs the queried state, so the test waits for the query to finish.
        awaitUntil { queried }

        // There is no callback here, so the outcome is read from the request and the dialog
        // instead.
        GameBookManager.getInstance().reserveGame(activity, "g10", "com.example.arena", null)

        assertEquals("g10", JSONObject(backend.takeRequest("/go/game_act/reservation").body.readUtf8()).getString("gameId"))
        // The dialog appears only after the reservation answer arrives, so the test waits for the
        // latest dialog to be a GameReserveDialog.
        awaitUntil { ShadowDialog.getLatestDialog() is GameReserveDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(Screens.texts(dialog.window!!.decorView).containsAll(listOf("Reserved", "We will tell you at launch")))
        // The ticked Wi-Fi download tip is sent with the confirmation.
        dialog.findViewById<View>(R.id.game_reserve_positive).performClick()
        val silent = JSONObject(backend.takeRequest("/go/game_act/set_silent_download").body.readUtf8())
        assertEquals("g10", silent.getString("gameId"))
        // The test never touches the Wi-Fi tip, so it starts ticked, and the ticked tip is sent as
        // opType 1.
        assertEquals(1, silent.getInt("opType"))
    }

    private fun awaitUntil(done: () -> Boolean) {
        Screens.await(done)
    }
}
