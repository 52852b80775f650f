package com.tencent.qt.qtl.activity.community.publish

import android.Manifest
import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.ReadableMap
import com.tencent.aicreate.CreationAlbumTest
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.activity.community.publish.label.LabelSelectBean
import com.tencent.qt.qtl.activity.community.publish.dialog.UploadProgressDialog
import com.tencent.qt.qtl.activity.community.publish.vote.PKEditActivity
import com.tencent.qt.qtl.rn.activity.BaseRNActivity
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import com.tencent.share.core.ShareData
import com.tencent.share.core.ShareLinkInfo
import com.tencent.share.core.ShareManager
import com.tencent.share.core.WGXShareChannel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy

/**
 * valpage://lol_community_post_publish: the page opened with a text and a picture publishes them, then closes; its
 * toolbar and its label slice shape the post, its location comes from the nearby-location page.
 */
@RunWith(RobolectricTestRunner::class)
class PublishPostTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun tearDown() {
        // A post sent by the test ends here, its page hearing back before the next test's pages start.
        server.finishRequests()
        // The post's sticky publishing state is process-wide.
        PublishManager.INSTANCE.release()
    }

    private fun openPublishPage(link: String): PublishActivity = openPublishController(link).get()

    private fun openPublishController(link: String): ActivityController<PublishActivity> {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        return Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun publishSendsTextAndPicture() {
        val activity = openPublishPage(Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .appendQueryParameter("draft_content", "hello summoners")
            .appendQueryParameter("pics", """[{"file":"https://pic.example/post.jpg","isNetworkPic":true}]""")
            .build().toString())

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t1","feeds_data":""}}""") }
        activity.findViewById<View>(R.id.publish_send).performClick()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress is UploadProgressDialog && progress.isShowing)

        val post = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8())
        assertEquals("hello summoners", post.getString("body"))
        assertEquals("https://pic.example/post.jpg", post.getJSONArray("pics").getJSONObject(0).getString("imageUrl"))
        Screens.await { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(progress.isShowing)
    }

    /** A video handed to the page goes out as a video post with the page's text. */
    @Test
    fun handedVideoIsSentAsAVideoPost() {
        val activity = openPublishPage(Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .appendQueryParameter("draft_content", "my clip")
            .appendQueryParameter("video_info", """{"vid":"v1","videoCloudCover":"https://cdn.example/c.jpg","videoPath":"/sdcard/v.mp4"}""")
            .build().toString())
        server.answerByPath(mapOf("/go/moments/video/submit" to """{"result":0,"data":{"share_url":""}}"""))
        activity.findViewById<View>(R.id.publish_send).performClick()

        val sent = JSONObject(server.takeRequest("/go/moments/video/submit").body.readUtf8())
        assertEquals("v1", sent.getJSONObject("video").getString("vid"))
        assertTrue(sent.toString(), sent.toString().contains("my clip"))
        Screens.await { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /** A link shared to the in-app timeline opens the page with it; the post sent carries the link. */
    @Test
    fun sharedLinkGoesOutWithThePost() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareManager.getChannelHandler(WGXShareChannel.zmTimeline).share(from, WGXShareChannel.zmTimeline, ShareData().apply {
            title = "Patch notes"
            extra = ShareLinkInfo().apply { h5Url = "https://news.example/p/1"; qtUrl = "valpage://news?id=1" }
        })
        server.requestsOnOneThread()
        val activity = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.publish_body_edit).setText("worth a read")

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t4","feeds_data":""}}""") }
        activity.findViewById<View>(R.id.publish_send).performClick()
        val link = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8()).getJSONObject("outerLinkInfo")
        assertEquals("Patch notes", link.getString("title"))
        assertEquals("https://news.example/p/1", link.getString("h5Uri"))
    }

    /**
     * The album action opens the creation album for the slots left (a network picture takes one); the pictures
     * picked there join the post's, and a second pick hands back the whole selection, which replaces the first.
     */
    @Test
    fun albumPicturesJoinThePost() {
        val activity = openPublishPage(Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .appendQueryParameter("pics", """[{"file":"https://pic.example/post.jpg","isNetworkPic":true}]""").build().toString())
        val app = RuntimeEnvironment.getApplication()
        CreationAlbumTest.photo = File(app.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(16)) }.path
        Robolectric.setupContentProvider(CreationAlbumTest.MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val grid = activity.findViewById<RecyclerView>(R.id.publish_pic_recycler)

        for (tick in listOf(true, false)) {
            activity.findViewById<View>(R.id.publish_pic_btn).performClick()
            val album = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(AicPickerActivity::class.java.name, album.component!!.className)
            assertEquals(8, album.getIntExtra("aic_max_select_count", 0))
            CreationAlbumTest.pickFirst(Robolectric.buildActivity(AicPickerActivity::class.java, album).setup().get(), tick)
            assertEquals(2, grid.adapter!!.itemCount)
        }
    }

    /** The toolbar: the face toggle opens and closes the face panel, the visibility picked goes out with the post, the phone turned meanwhile. */
    @Test
    fun toolbarActionsShapeThePost() {
        val controller = openPublishController("valpage://lol_community_post_publish?draft_content=gg")
        val activity = controller.get()

        val face = activity.findViewById<TextView>(R.id.publish_face_check)
        face.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.publish_face_panel).visibility)
        assertEquals("键盘", face.text.toString())
        face.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.publish_face_panel).visibility)

        activity.findViewById<View>(R.id.publish_visibility).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        list.performItemClick(list, 1, 1)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(activity.resources.configuration))
        assertEquals("仅自己可见", controller.get().findViewById<TextView>(R.id.publish_visibility).text.toString())

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t2","feeds_data":""}}""") }
        controller.get().findViewById<View>(R.id.publish_send).performClick()
        val post = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8())
        assertEquals("self", post.getString("visibilityMode"))
    }

    /**
     * Started from a feed list: the label slice asks what topics the list key stands for, writes the ordinary topic
     * into the text, shows the super topic in the label panel, and the post carries both.
     */
    @Test
    fun listKeyTopicsGoIntoTextPanelAndPost() {
        server.enqueue("""{"result":0,"data":{"labels":[{"labelid":31,"labelname":"Jungle","is_super":0},
            {"labelid":32,"labelname":"Worlds","is_super":1}]}}""")
        val activity = openPublishPage("valpage://lol_community_post_publish?list_key=channelId*3")

        assertEquals("channelId*3", JSONObject(server.takeRequest("/go/moments/topic/list_key_parse").body.readUtf8()).getString("list_key"))
        Screens.awaitText(activity.window.decorView, "#Worlds#")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.super_topic_recycler).visibility)
        assertEquals("#Jungle ", activity.findViewById<EditText>(R.id.publish_body_edit).text.toString())

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t3","feeds_data":""}}""") }
        activity.findViewById<View>(R.id.publish_send).performClick()
        val labels = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8()).getJSONArray("labels")
        assertEquals(listOf(32, 31), (0 until labels.length()).map { labels.getInt(it) })
    }

    /** A topic picked while typing "#..." replaces the topic being typed (from the nearest '#' before the cursor) only. */
    @Test
    fun pickedTopicReplacesOnlyTheTopicBeingTyped() {
        val activity = openPublishPage("valpage://lol_community_post_publish?draft_content=%23LoL%20hi%20%23ga")
        val body = activity.findViewById<EditText>(R.id.publish_body_edit)
        body.setSelection(body.length())

        EventCenter.getInstance().post("publish_select_label", LabelSelectBean(labelid = 7, labelname = "#Gank"))
        assertEquals("#LoL hi #Gank ", body.text.toString())
    }

    /** A word whose '#' is deleted is no longer coloured as a topic. */
    @Test
    fun wordLosingItsHashIsNoLongerColouredAsATopic() {
        val body = openPublishPage("valpage://lol_community_post_publish").findViewById<EditText>(R.id.publish_body_edit)
        body.append("#LoL hi")
        body.text.delete(0, 1)
        val text = body.text
        assertEquals(listOf<String>(), text.getSpans(0, text.length, android.text.style.ForegroundColorSpan::class.java)
            .map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
    }

    /** The page's cancel with text typed asks about the draft, as its back key does, and the page stays open. */
    @Test
    fun cancelWithContentAsksAboutTheDraft() {
        val activity = openPublishPage("valpage://lol_community_post_publish?draft_content=unsent")
        activity.findViewById<View>(R.id.publish_cancel).performClick()
        assertFalse(activity.isFinishing)
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("是否保存草稿？"))
    }

    /** A draft kept with its topic, vote, shared link and quoted post (saved from the draft question) opens again, text, topic and vote restored. */
    @Test
    fun savedDraftWithTopicVoteLinkAndQuoteOpensAgain() {
        val activity = openPublishPage(Uri.parse("valpage://lol_community_post_publish?draft_content=unsent&link_title=Patch&link_uri_h5=https://news.example/p/1").buildUpon()
            .appendQueryParameter("ref_info", """{"source_text":"the quoted post","intent":"valpage://news?id=1"}""")
            .appendQueryParameter("labels", """[{"labelid":32,"labelname":"Worlds","is_super":1}]""")
            .appendQueryParameter("vote_info", """{"voteType":1,"title":"Best map","voteInfo":[{"option":"Ascent"},{"option":"Bind"}]}""").build().toString())
        activity.findViewById<View>(R.id.publish_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_positive).performClick()

        val draft = Robolectric.buildActivity(PublishActivity::class.java, PublishIntentBuilder().setIsDraft(true).buildIntent()).setup().get()
        assertEquals("unsent", draft.findViewById<EditText>(R.id.publish_body_edit).text.toString())
        assertTrue(Screens.texts(draft.window.decorView).containsAll(listOf("#Worlds#", "Best map")))
    }

    /** The PK vote the page opens with shows in its panel; a tap edits it in the PK editor (the phone turned meanwhile) and the edited vote shows, its typed title whole, an edited option trimmed. */
    @Test
    fun pkVoteIsEditedFromItsPanel() {
        val activity = openPublishPage(Uri.parse("valpage://lol_community_post_publish").buildUpon().appendQueryParameter("vote_info",
            """{"voteType":3,"title":"Mid or Top","endDate":"2030-01-01","voteInfo":[{"option":"Mid"},{"option":"Top"}]}""").build().toString())
        val panel = activity.findViewById<View>(R.id.pk_layout)
        assertEquals("Mid or Top", panel.findViewById<TextView>(R.id.title).text.toString())

        panel.performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        val editorController = Robolectric.buildActivity(PKEditActivity::class.java, edit.intent).setup()
        val list = editorController.get().findViewById<RecyclerView>(R.id.vote_edit_list)
        Screens.layOut(list)
        list.findViewById<EditText>(R.id.tv_pk_title).setText("Jungle or Bot, who carries the late game?")
        list.findViewById<View>(R.id.pk_2).findViewById<EditText>(R.id.tv_pk_text).setText(" Bot ")
        RuntimeEnvironment.setQualifiers("+land")
        val editor = editorController.configurationChange(Configuration(list.resources.configuration)).get()
        editor.findViewById<ViewGroup>(com.tencent.qt.qtl.R.id.nav_right_buttons).getChildAt(0).performClick()

        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        assertEquals("Jungle or Bot, who carries the late game?", panel.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Bot", panel.findViewById<TextView>(R.id.pk_2).text.toString())
    }

    /** The text vote the page opens with lists its options; its delete, confirmed, drops it: the page then has nothing to keep. */
    @Test
    fun textVoteShowsItsOptionsAndIsDeleted() {
        val activity = openPublishPage(Uri.parse("valpage://lol_community_post_publish").buildUpon().appendQueryParameter("vote_info",
            """{"voteType":1,"title":"Best map","endDate":"2030-01-01","voteInfo":[{"option":"Ascent"},{"option":"Bind"}]}""").build().toString())
        val panel = activity.findViewById<View>(R.id.vote_layout)
        assertTrue(Screens.texts(panel).containsAll(listOf("Best map", "Ascent", "Bind")))

        panel.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_positive).performClick()
        assertEquals(View.GONE, panel.visibility)
        activity.findViewById<View>(R.id.publish_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    /** The location action opens the nearby-location RN page for its result; the place that page closes with shows. */
    @Test
    fun locationPickedOnTheNearbyPageShows() {
        val activity = openPublishPage("valpage://lol_community_post_publish?draft_content=gg")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

        activity.findViewById<View>(R.id.publish_location).performClick()
        val nearby = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BaseRNActivity::class.java.name, nearby.intent.component!!.className)
        assertEquals("NearByLocationView", nearby.intent.data!!.getQueryParameter("bundle"))

        val controller = Robolectric.buildActivity(BaseRNActivity::class.java, nearby.intent).setup()
        val page = controller.get()
        page.viewDelegate.onEvent("ClosePage", readable(mapOf("rnParam" to readable(mapOf("data" to """{"result":0,"data":{"title":"Summoner Cafe"}}""")))))
        assertTrue(page.isFinishing)
        shadowOf(activity).receiveResult(nearby.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        controller.destroy()
        assertEquals("Summoner Cafe", activity.findViewById<TextView>(R.id.publish_location).text.toString())
    }

    private fun readable(values: Map<String, Any>): ReadableMap =
        Proxy.newProxyInstance(ReadableMap::class.java.classLoader, arrayOf(ReadableMap::class.java)) { _, method, args ->
            if (method.name == "hasKey") values.containsKey(args[0]) else values[args[0]]
        } as ReadableMap
}
