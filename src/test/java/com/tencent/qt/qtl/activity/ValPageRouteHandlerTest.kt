/*
 * Jumps from a bare activity to the post picture route, with post JSON in its data parameter, and
 * checks the intent it starts.
 */
package com.tencent.qt.qtl.activity

import android.app.Activity
import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.imagewatcher.ImageWatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A post's picture link (valpage://circle_photo_browser) opens the image viewer at the tapped picture. */
@RunWith(RobolectricTestRunner::class)
class ValPageRouteHandlerTest {
    @Test
    fun postPictureLinkOpensTheImageViewer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val post = """{"topic_pic_list":[{"pic_url":"http://127.0.0.1:18080/a.png"},{"pic_url":"http://127.0.0.1:18080/b.png"}]}"""

        // Uri.encode keeps the JSON's quotes and braces inside one query value; index=1 selects
        // the second picture, b.png.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valpage://circle_photo_browser?index=1&data=" + Uri.encode(post)))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ImageWatchActivity::class.java.name, intent.component!!.className)
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(1, intent.getIntExtra("curPosition", -1))
    }
}
