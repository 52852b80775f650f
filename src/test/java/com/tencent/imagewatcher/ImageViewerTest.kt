/*
 * Routes a post's picture link, whose data and index parameters carry the post's picture list and
 * the tapped position, then starts the viewer activity from the intent the router produced. The
 * watcher inside it is expected at the tapped position, with its URL rewritten to the CDN
 * original.
 */
package com.tencent.imagewatcher

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import com.tencent.base.route.activity.ActivityRouteManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The image viewer a post's picture link opens shows the tapped picture at its CDN original size, among all of the post's pictures. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    @Test
    fun viewerShowsTheTappedPictureAsItsCdnOriginal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The two pictures are served from a local address; pic_url is the field the viewer reads.
        val post = """{"topic_pic_list":[{"pic_url":"http://127.0.0.1:18087/pics/a"},{"pic_url":"http://127.0.0.1:18087/pics/b"}]}"""
        // The JSON is URI-encoded because its quotes and braces would break the link. index=1 is
        // the second picture, b.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valpage://circle_photo_browser?index=1&data=" + Uri.encode(post)))

        val viewer = Robolectric.buildActivity(ImageWatchActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val content = viewer.findViewById<ViewGroup>(android.R.id.content)
        // single() fails the test if there is no watcher, or more than one, among the content's
        // direct children.
        val watcher = (0 until content.childCount).map(content::getChildAt).filterIsInstance<ImageWatcher>().single()
        assertEquals(1, watcher.currentPosition)
        // The original-size URL is the picture URL with /0 appended, so .../pics/b becomes
        // .../pics/b/0.
        assertEquals("http://127.0.0.1:18087/pics/b/0", watcher.currentUrl)
    }
}
