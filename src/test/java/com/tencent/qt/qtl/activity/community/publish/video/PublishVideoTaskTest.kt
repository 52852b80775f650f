/*
 * Runs a PublishVideoTask whose video info already carries a vid and a cloud cover against a
 * BackendRule that answers the submit path, then checks three things: the JSON body the task sent,
 * the success flag passed to its callback, and the text of the latest dialog. The task is
 * configured with positional arguments, given a callback, and then run; the test waits for the
 * callback with Screens.await instead of asserting right after run().
 */
package com.tencent.qt.qtl.activity.community.publish.video

import android.app.Activity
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
 * A video post whose video and cover are already uploaded goes straight to the server; the success dialog
 * names the share targets it goes out to, leaving out the "0" (no target) entry.
 */
@RunWith(RobolectricTestRunner::class)
class PublishVideoTaskTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun uploadedVideoIsSubmittedAndTheDialogNamesItsTargets() {
        Robolectric.buildActivity(Activity::class.java).setup()
        // answerByPath gives this fixed answer to every request on that path: result 0 with a
        // share_url.
        server.answerByPath(mapOf("/go/moments/video/submit" to """{"result":0,"data":{"share_url":"https://s.example/v1"}}"""))
        val info = PublishVideoInfo().apply {
            vid = "v1"
            videoCloudCover = "https://cdn.example/c.jpg"
            videoSize = Pair(1280, 720)
        }
        val results = mutableListOf<Boolean>()
        val task = PublishVideoTask()
        // The arguments are positional, so the share-target list must keep its slot; its first
        // entry has id "0".
        task.configure("Title", "", null, null, null, null, info, null, null, null, null, null, null, 0,
            listOf(IdName("0", "None"), IdName("1", "Square"), IdName("2", "Videos")), false, "test", false, null, null)
        // Only the first callback parameter, the success flag, is recorded.
        task.setCallback { success, _, _, _ -> results.add(success) }
        task.run()

        val sent = JSONObject(server.takeRequest("/go/moments/video/submit").body.readUtf8())
        assertEquals("v1", sent.getJSONObject("video").getString("vid"))
        Screens.await { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        val texts = Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // Worked case: the targets [0 None, 1 Square, 2 Videos] drop the "0" entry, and the rest
        // are joined with "、" in list order, giving a text that ends in "Square、Videos".
        assertTrue(texts.toString(), texts.any { it.endsWith("查看，审核后将分发至Square、Videos") })
    }
}
