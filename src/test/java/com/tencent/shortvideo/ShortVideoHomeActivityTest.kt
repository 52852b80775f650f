/*
 * Starts the home activity with an unrelated web route and checks three things: the content is
 * still the immersive page with tabMode=0, the tab request was sent, and the bound channels were
 * copied into the map that publishing reads. It then publishes a full screen state event tagged
 * with the activity and presses back. Both PublishConstant maps are shared state, so they are
 * saved first and restored in finally.
 */
package com.tencent.shortvideo

import android.content.Intent
import com.tencent.container.app.BackendRule
import com.tencent.container.page.fragment.FragmentEx
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qtl_aicreate.publish.model.PublishConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The short-video home (in the manifest) shows the immersive video page in tab mode 0 whatever route it is given,
 * offers the host's bound channels to publishing, and a back press in full screen leaves full screen instead of the page.
 */
@RunWith(RobolectricTestRunner::class)
class ShortVideoHomeActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun homeShowsTheImmersivePageAndBackLeavesFullScreen() {
        val origin = PublishConstant.originChannelBindingMap
        val offered = PublishConstant.channelBindingMap
        // Only the origin map is seeded; the activity is expected to copy it into
        // channelBindingMap, which is read back below as key 1 mapped to true.
        PublishConstant.originChannelBindingMap = hashMapOf("1" to true)
        try {
            server.answerByPath(mapOf("/go/mlol_news/varcache_video_immersive_tab" to """{"code":0,"data":[{"name":"For you","url":"valpage://video_feeds_none"}]}"""))
            val intent = Intent(RuntimeEnvironment.getApplication(), ShortVideoHomeActivity::class.java)
                .putExtra("uri", "valpage://web_pure?url=x")
            val activity = Robolectric.buildActivity(ShortVideoHomeActivity::class.java, intent).setup().get()

            val page = activity.contentFragment
            assertTrue(page is ShortVideoFragment)
            assertEquals("valpage://video/immersive?tabMode=0", page!!.requireArguments().getString(FragmentEx.KEY_SCHEME))
            // Taking the tab request confirms the immersive page really asked the backend.
            server.takeRequest("/go/mlol_news/varcache_video_immersive_tab")
            assertEquals(true, PublishConstant.channelBindingMap["1"])

            var exited = false
            EventCenter.getInstance().publish("event_full_screen_state_update",
                mapOf("tag" to activity, "enableFullScreen" to true, "exitTask" to Runnable { exited = true }))
            activity.onBackPressed()
            assertTrue(exited)
            assertFalse(activity.isFinishing)
        } finally {
            PublishConstant.originChannelBindingMap = origin
            PublishConstant.channelBindingMap = offered
        }
    }
}
