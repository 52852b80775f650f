/*
 * Shares a link through the in-app timeline channel's handler from a plain activity, then reads
 * the started intent's data uri for the post editor host and its query parameters. It relies on
 * the handlers already being registered when the test runs, and also checks that the weibo channel
 * maps to WeiboShare.
 */
package com.tencent.share

import android.app.Activity
import android.net.Uri
import com.tencent.container.app.BackendRule
import com.tencent.share.channel.WeiboShare
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareLinkInfo
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The started app registers the share channels: a link shared to the in-app timeline opens the post editor with it. */
@RunWith(RobolectricTestRunner::class)
class ShareChannelTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun linkSharedToTimelineOpensPostEditor() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = ShareData().apply {
            title = "Patch notes"
            content = "What changed"
            // The h5Url is the value expected back as link_uri_h5 in the started uri.
            extra = ShareLinkInfo().apply { h5Url = "https://news.example/p/1"; qtUrl = "valpage://news?id=1" }
        }

        // The handler is looked up by channel, and the same channel is passed again to share.
        ShareManager.getChannelHandler(WGXShareChannel.zmTimeline).share(activity, WGXShareChannel.zmTimeline, data)

        val uri: Uri = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("lol_community_post_publish", uri.host)
        assertEquals("Patch notes", uri.getQueryParameter("link_title"))
        assertEquals("https://news.example/p/1", uri.getQueryParameter("link_uri_h5"))
        assertTrue(ShareManager.getChannelHandler(WGXShareChannel.weibo) is WeiboShare)
    }
}
