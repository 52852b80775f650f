/*
 * Builds a GameReserveView in a bare activity and feeds it events on two EventCenter topics:
 * download state maps keyed by URL, and appointment state maps keyed by game id. After each event
 * the download TextView's label is checked, and events for other URLs or game ids must leave it
 * unchanged. A third test registers an app with PackageManager so the card offers to play it and,
 * after the dialog's confirm button, starts that app's view intent. DownloadUtils' size labels and
 * button status are checked directly.
 */
package com.tencent.mlol.download

import android.app.Activity
import android.widget.TextView
import com.tencent.download.DownloadManagerV2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.download.extend.DownloadUtils
import com.tencent.mlol.download.extend.GameReserveView
import com.tencent.mlol.download.extend.R
import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.predeterminemoudles.bean.ReserveStateInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter

/** The game card's button follows the download events of its own URL and the reservation state of its game; an installed game's button plays it. */
@RunWith(RobolectricTestRunner::class)
class DownloadButtonStateTest {
    /**
     * ReserveStateInfo takes 22 positional arguments. Only the description and the download URL
     * vary, and the package name is one that no test installs.
     */
    private fun state(desc: String, downloadUrl: String?) = ReserveStateInfo(null, desc, null, null, true, null, false, null,
        downloadUrl, "com.example.notinstalled", null, null, null, null, null, 0, null, null, null, 0, null, null)

    /**
     * Attaches the card as the activity's content, then gives it its data, and returns it so child
     * views can be looked up.
     */
    private fun card(info: GameReserveInfo): GameReserveView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return GameReserveView(activity).also { activity.setContentView(it); it.setData(info) }
    }

    /**
     * Publishes on the download manager's state topic a map with the URL as id, a state code and a
     * percent progress. The size and speed values are fixed, and no assert reads them.
     */
    private fun publish(url: String, state: Int, progress: Int) = EventCenter.getInstance().publish(DownloadManagerV2.TOPIC_STATE,
        mapOf("id" to url, "state" to state, "progress" to progress, "fileSize" to 7_600_000L, "currentProgress" to 100_000L, "speed" to 100_000L))

    @Test
    fun downloadEventsOfTheCardsUrlSetItsButton() {
        val url = "https://dl.example/arena-r9.apk"
        // The fourth argument, 1, matches the map key "1", so the card shows that entry's state.
        val button = card(GameReserveInfo("g31", "Arena", null, 1, mapOf("1" to state("Out now", url))))
            .findViewById<TextView>(R.id.download)
        assertEquals("下载", button.text.toString())

        // State 3 with progress 42 shows the progress as 42%.
        publish(url, 3, 42)
        assertEquals("42%", button.text.toString())
        // An event for another URL, even in state 6, leaves the label at 42%.
        publish("https://dl.example/other.apk", 6, 0)
        assertEquals("42%", button.text.toString())
        // The same state 6 for the card's own URL does change the label.
        publish(url, 6, 42)
        assertEquals("重新下载", button.text.toString())
        publish(url, 5, 100)
        assertEquals("安装", button.text.toString())
    }

    @Test
    fun reservationStateSetsButtonAndDescription() {
        // States are keyed by appointment state as a string. The card starts on "1" because
        // GameReserveInfo gets 1, and the event with state 2 moves it to "2", whose description is
        // then shown.
        val states = mapOf("1" to state("Reserved, see you Friday", null), "2" to state("Opens Friday", null))
        val view = card(GameReserveInfo("g32", "Arena", null, 1, states))
        val button = view.findViewById<TextView>(R.id.download)
        assertEquals("已预约", button.text.toString())

        // The event names its game by gameId, and only g32 matches this card.
        EventCenter.getInstance().publish("key_game_book_all_appointment_state", mapOf("gameId" to "g32", "allAppointmentState" to 2))
        assertEquals("立即预约", button.text.toString())
        assertEquals("Opens Friday", view.findViewById<TextView>(R.id.game_desc).text.toString())
        // another game's state leaves the card as it is
        EventCenter.getInstance().publish("key_game_book_all_appointment_state", mapOf("gameId" to "g33", "allAppointmentState" to 1))
        assertEquals("立即预约", button.text.toString())
    }

    @Test
    fun installedGamesButtonPlaysItAfterTheConfirm() {
        val app = RuntimeEnvironment.getApplication()
        val game = ComponentName("com.example.arena", "com.example.arena.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        shadowOf(app.packageManager).addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("arena") })
        val installed = ReserveStateInfo(null, "Out now", null, null, true, null, false, null, null, "com.example.arena", null, null,
            "arena://open", null, null, 0, null, "Open Arena?", null, 0, null, null)
        val button = card(GameReserveInfo("g34", "Arena", null, 1, mapOf("1" to installed))).findViewById<TextView>(R.id.download)
        assertEquals("玩一把", button.text.toString())

        button.performClick()
        // The click first shows a confirm dialog, and its positive button, found by a shared id,
        // starts the game.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.tencent.qt.qtl.R.id.action_positive).performClick()
        val started = shadowOf(app).nextStartedActivity
        // Data and package are compared as one pair, so a failure shows both.
        assertEquals("arena://open" to "com.example.arena", started.dataString to started.`package`)
    }

    @Test
    fun fileSizesAreLabelledInTheirUnit() {
        assertEquals("", DownloadUtils.formatFileSize(0))
        assertEquals("500B", DownloadUtils.formatFileSize(500))
        // Units step by 1024 with one decimal: 1536 / 1024 = 1.5 gives 1.5K, 2,621,440 / 1024² =
        // 2.5 gives 2.5M, and 1024³ gives 1.0G. 500, being under 1024, stays in bytes with no
        // decimal.
        assertEquals("1.5K", DownloadUtils.formatFileSize(1536))
        assertEquals("2.5M", DownloadUtils.formatFileSize(2_621_440))
        assertEquals("1.0G", DownloadUtils.formatFileSize(1_073_741_824))
        // neither a download url nor a reservation id: no state
        assertEquals(-100, DownloadUtils.getButtonStatus(null, "com.example.notinstalled", 0, null, ""))
    }
}
