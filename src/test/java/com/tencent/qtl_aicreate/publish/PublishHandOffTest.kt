/*
 * Drives both publish hand-offs from a bare host activity, then builds the publish page from the
 * intent each one starts, so each check runs from the entry point through to the page's views.
 * Pictures go through PublishHelper.openImagePublish with common data preset in AiCreateConstants.
 * Video goes through the route manager's valaction link. The AiCreateConstants field is shared
 * state, so tearDown empties it after each test.
 */
package com.tencent.qtl_aicreate.publish

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.picture.lib.entity.LocalMedia
import com.tencent.qt.qtl.activity.community.publish.PublishActivity
import com.tencent.qtl_aicreate.AiCreateConstants
import com.tencent.base.route.activity.ActivityRouteManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The creation SDK's publish hand-off (valaction://publish_image, publish_video) opens the community publish page with the media. */
@RunWith(RobolectricTestRunner::class)
class PublishHandOffTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun tearDown() {
        // Emptied so the listKey set by the picture test does not carry over into other tests that
        // run in the same process.
        AiCreateConstants.open_publish_common_data = ""
    }

    @Test
    fun picturesReachThePublishPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The common data is a query fragment with a percent-encoded value, and %2A has to arrive
        // decoded, which is why the extra read below is channelId*9.
        AiCreateConstants.open_publish_common_data = "&listKey=channelId%2A9"

        PublishHelper.openImagePublish(host, arrayListOf(LocalMedia().apply { realPath = "/sdcard/DCIM/shot.jpg" }))

        // nextStartedActivity hands back the intent the helper started, and that same intent then
        // builds the real publish page.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("channelId*9", intent.getStringExtra("list_key"))
        val page = Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
        val grid = page.findViewById<RecyclerView>(R.id.publish_pic_recycler)
        assertEquals(View.VISIBLE, grid.visibility)
        // One LocalMedia was passed in, so the picture grid holds exactly one item.
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun videoReachesThePublishPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // The video path travels as JSON in the info query parameter, encoded with Uri.encode so
        // its quotes and slashes survive inside the link.
        ActivityRouteManager.getInstance().jump(host, "valaction://publish_video?info=" + Uri.encode("""{"videoPath":"/sdcard/v.mp4"}"""))

        val page = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.publish_video_view).visibility)
    }
}
