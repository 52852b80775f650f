package com.tencent.qtl_aicreate.template.recommend

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.icreate.render.TemplateRender
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.common.DownloadVideoActivity
import org.json.JSONObject
import com.tencent.qtl_aicreate.template.music.MusicLibraryHelper
import com.template.template_visual.view.TrackContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * A cloud highlight picked for the game biz 329 (the picker's DownloadVideoActivity) asks the backend
 * for its highlight detail and hands it to the template recommend page, which asks for templates
 * and renders the base one: its music shows on the music button and the next step opens.
 */
@RunWith(RobolectricTestRunner::class)
class CloudHighlightTemplateTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun highlightGetsTemplatesRendered() {
        val page = openRecommendPage("""[{"id":"base","useBase":true,"renderWidth":720,"renderHeight":1280,
            "effects":[{"type":"bgm","id":"m1.mp3","name":"Song","resPath":"m1.mp3","recommend":"1"}]},{"id":"t2","renderWidth":720,"renderHeight":1280}]""")
        val ask = JSONObject(server.takeRequest("/template/list").body.readUtf8())
        assertEquals("329", ask.getString("biz"))
        assertEquals("6", ask.getString("scene"))
        val music = page.findViewById<View>(R.id.btn_change_music)
        // the music button's title is posted apart from the enabled next step
        Screens.await { music.findViewById<TextView>(R.id.tv_tips).text.toString() == "Song" }
        assertEquals(View.VISIBLE, music.visibility)
        assertEquals("Song", music.findViewById<TextView>(R.id.tv_tips).text.toString())
        assertNotEquals(0, music.findViewById<TextView>(R.id.tv_tips).currentTextColor and 0xFFFFFF)
    }

    /** The start gives no production flag, so this is the development build: a long press on the player shows the render's effect tracks. */
    @Test
    fun longPressShowsTheEffectTracks() {
        val page = openRecommendPage("""[{"id":"base","useBase":true,"renderWidth":720,"renderHeight":1280,"effects":[
            {"type":"lut","duration":500},{"type":"lut","start":300,"duration":500},{"type":"pageffect","duration":800}]}]""")
        // the next step may still be enabled from before the load began: press until the render is in
        Screens.await { page.findViewById<View>(R.id.cl_player).performLongClick(); ShadowDialog.getLatestDialog() != null }
        val container = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TrackContainer
        val tracks = container.getChildAt(0) as ViewGroup
        assertEquals(listOf(2, 1), (0 until tracks.childCount).map { ((tracks.getChildAt(it) as ViewGroup).getChildAt(0) as ViewGroup).childCount })
    }

    /** Each clip of the highlight's rounds reaches the templates as a kill event (two kills: 30008) with its end and agent. */
    @Test
    fun highlightClipsBecomeKillEventsForTheTemplates() {
        val started = openHighlight("""{"from":"cloud","game_info":{"agent":{"agent_name":"Jett"},"stats":{"mode_name_en":"Rank"}},"video_info":
            {"video_duration":8000,"rounds":[{"round_clips":[{"clip_sTime":1500,"clip_duration":4000,"clip_events":[{"event_sTime":2000},{"event_sTime":3000}]}]}]}}""")

        val result = JSONObject(started.getStringExtra("aic_template_precise_result")!!)
        val event = result.getJSONArray("clips").getJSONObject(0).getJSONArray("events").getJSONObject(0)
        assertEquals(listOf("30008", 2, 5500, "Jett"), listOf(event.get("id"), event.get("kill_num"), event.get("endTime"), event.get("hero")))
        assertEquals("Rank", result.getJSONObject("gameInfo").getString("mode_name_en"))
    }

    /** The picker hands its music on with the highlight (aic_music_id): the template request asks for that music. */
    @Test
    fun highlightAsksTemplatesForThePickersMusic() {
        val started = openHighlight("""{"from":"cloud","game_info":{},"video_info":{"video_duration":8000}}""", "m9")
        server.enqueue("""{"result":0,"data":[]}""")
        Robolectric.buildActivity(TemplateRecommendActivity::class.java, started).setup()

        val ask = JSONObject(server.takeRequest("/template/list").body.readUtf8())
        assertEquals("m9", ask.getJSONObject("musicInfo").getString("id"))
    }

    /** The music button opens the music panel: dragging its music volume down turns the render's music down; its close hides it, the title bar back. */
    @Test
    fun musicPanelTurnsTheMusicDownAndCloses() {
        val page = openRecommendPage(SONG)
        val panel = openMusicPanel(page)
        Screens.tap(panel.findViewById(R.id.sb_music_volume), 1f)
        assertTrue(render(page).getRenderConfig()!!.bgmVolume < 0.5f)

        Screens.tap(panel.findViewById(R.id.btn_close))
        assertTrue(page.supportFragmentManager.findFragmentByTag("FragmentOverlay")!!.isHidden)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.cl_title).visibility)
    }

    /** A turn with the music panel open rebuilds the page with the panel open; its close still hides it. */
    @Test
    fun musicPanelClosesAfterATurn() {
        val controller = Robolectric.buildActivity(TemplateRecommendActivity::class.java, openHighlight(
            """{"from":"cloud","game_info":{},"video_info":{"video_duration":8000}}""").also { server.enqueue("""{"result":0,"data":$SONG}""") }).setup()
        openMusicPanel(controller.get())

        controller.recreate()
        val page = controller.get()
        Screens.await { page.supportFragmentManager.findFragmentByTag("FragmentOverlay")?.view?.isShown == true }
        Screens.layOut(page.window.decorView)
        Screens.tap(page.supportFragmentManager.findFragmentByTag("FragmentOverlay")!!.requireView().findViewById(R.id.btn_close))
        assertTrue(page.supportFragmentManager.findFragmentByTag("FragmentOverlay")!!.isHidden)
    }

    /** The panel's cut opens the cut dialog on the template's song; a start moved in and confirmed plays the song from there. */
    @Test
    fun musicCutPlaysTheSongFromTheChosenStart() {
        val page = openRecommendPage(SONG)
        Screens.tap(openMusicPanel(page).findViewById(R.id.btn_cut))
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val cut = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals("Song", Screens.texts(cut)[0])
        Screens.tap(cut.getChildAt(1), cut.getChildAt(1).width * 0.75f)
        Screens.tap(cut.getChildAt(3))

        assertTrue(render(page).currentBGM()!!.bgmStart > 4_000_000L)
        assertEquals("Song", page.findViewById<TextView>(R.id.tv_tips).text.toString())
    }

    private fun openMusicPanel(page: TemplateRecommendActivity): View {
        val button = page.findViewById<View>(R.id.btn_change_music)
        Screens.await { button.isShown && !page.findViewById<View>(R.id.view_no_touch).isShown } // the template's music loaded
        Screens.layOut(page.window.decorView)
        Screens.tap(button)
        Screens.await { page.supportFragmentManager.findFragmentByTag("FragmentOverlay")?.view != null }
        Screens.layOut(page.window.decorView)
        return page.supportFragmentManager.findFragmentByTag("FragmentOverlay")!!.requireView()
    }

    private fun render(page: TemplateRecommendActivity) = ReflectionHelpers.getField<TemplateRender>(page, "templateRender")

    /** A cloud highlight (biz 329) opened as the picker opens it, until its recommend page has rendered the templates answered. */
    private fun openRecommendPage(templates: String): TemplateRecommendActivity {
        val started = openHighlight("""{"from":"cloud","game_info":{},"video_info":{"video_duration":8000}}""")
        server.enqueue("""{"result":0,"data":$templates}""")
        val page = Robolectric.buildActivity(TemplateRecommendActivity::class.java, started).setup().get()

        val next = page.findViewById<TextView>(R.id.btn_next_step)
        Screens.await { next.isEnabled }
        assertTrue(next.isEnabled)
        return page
    }

    /** The recommend page's intent, started once the highlight detail answered (opened with the picker's extras). */
    private fun openHighlight(detail: String, music: String? = null): Intent {
        val app = RuntimeEnvironment.getApplication()
        server.enqueue("""{"result":0,"data":$detail}""")
        val download = Robolectric.buildActivity(DownloadVideoActivity::class.java, Intent(app, DownloadVideoActivity::class.java)
            .putExtra("from_type", "bendi_photo").putExtra("aic_music_id", music)
            .putExtra("biz", "329").putExtra("scene", "rank")).setup().get()

        assertEquals("rank", JSONObject(server.takeRequest("/go/agame/highlight/detail").body.readUtf8()).getString("scene"))
        var started: Intent? = null
        Screens.await { started = shadowOf(download).nextStartedActivity; started != null }
        assertEquals(TemplateRecommendActivity::class.java.name, started!!.component!!.className)
        return started!!
    }

    private val SONG = """[{"id":"base","useBase":true,"renderWidth":720,"renderHeight":1280,
        "effects":[{"type":"bgm","id":"m1.mp3","name":"Song","resPath":"m1.mp3","duration":8000}]}]"""

    @After
    fun putMusicLibraryBack() {
        MusicLibraryHelper.defaultBgmTitle = "切换音乐"
        MusicLibraryHelper.INVALID_POSITION = ""
        MusicLibraryHelper.reset()
    }
}
