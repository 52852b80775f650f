package com.tencent.comment

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.CommentRouter
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.mlol.comment.share.CommentShareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** A comment's share link loads its author and offers the share picture in the share dialog. */
@RunWith(RobolectricTestRunner::class)
class CommentShareTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun shareLinkShowsTheShareDialog() {
        val comment = CommentItem().apply {
            comment_id = "c1"
            comment_uuid = "u1"
            content = "worth sharing"
        }

        assertShareDialog("u1", CommentRouter.ShareRouter.buildCommentShareUrl(comment, "new*"))
    }

    /** A reply's share link (its menu's share) shares the reply through the same dialog. */
    @Test
    fun replyShareLinkShowsTheShareDialog() {
        val reply = ReplyItem().apply { reply_id = "r1"; from_uuid = "u2"; content = "a reply worth sharing" }
        assertShareDialog("u2", CommentRouter.ShareRouter.buildReplyShareUrl("c1", reply, "new*"))
    }

    /** A comment the server marks for common share gets the picture on its share background with the topic link's QR code. */
    @Test
    fun commonShareCommentComposesTheSharePicture() {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        val comment = CommentItem().apply {
            comment_id = "c1"
            comment_uuid = "u1"
            content = "worth sharing"
            isCommonShare = true
            shareBgUrl = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            topic_data = TopicData().apply { detail_url = "https://topic.example/detail?id=7" }
        }

        val picture = (assertShareDialog("u1", CommentRouter.ShareRouter.buildCommentShareUrl(comment, "new*"))
            .findViewById<ImageView>(com.tencent.oneshare.R.id.iv_share_image).drawable as BitmapDrawable).bitmap
        // Shown scaled to the screen: at 390 dp wide it holds the comment and 225 dp of background, titles and QR code.
        assertTrue(picture.height * SizeUtils.dp2px(390f) / picture.width > SizeUtils.dp2px(225f))
    }

    private fun assertShareDialog(authorUuid: String, link: String): Dialog {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        server.enqueue("""{"result":0,"msg":"","data":[{"communityInfo":{"uuid":"$authorUuid","name":"Writer"}}]}""")
        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CommentShareActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        Robolectric.buildActivity(CommentShareActivity::class.java, started).setup()

        server.takeRequest("/go/user_profile/query/user")
        Screens.await {
            // The share picture is taken 100 ms after the last image load.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            ShadowDialog.getLatestDialog() != null
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<ImageView>(com.tencent.oneshare.R.id.iv_share_image).drawable)
        assertTrue(dialog.isShowing)
        assertTrue(Screens.texts(dialog.window!!.decorView).contains("为你生成分享图，分享给更多的好友吧"))
        return dialog
    }
}
