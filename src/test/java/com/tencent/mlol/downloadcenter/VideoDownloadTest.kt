/*
 * Exercises the downloadVideo action route against a stubbed backend. Each test routes a valaction
 * link, then checks which address-lookup path got the request and what JSON it carried. Most tests
 * also wait for the download service to report the file stored under the vid. The parameters pick
 * the path: docid with source_game_zone goes to battle_info, and docid alone or vid goes to agame.
 * An exchange flag or a URL given as vid goes to refresh_url. The main test also catches the
 * completion topic and compares the stored file's text with the served body.
 */
package com.tencent.mlol.downloadcenter

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService
import com.tencent.wegamex.service.ServiceLocator
import android.net.Uri
import okhttp3.HttpUrl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The download action asks the backend for the video's address by its loader, stores the file under the vid and tells the player page. */
@RunWith(RobolectricTestRunner::class)
class VideoDownloadTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun downloadActionStoresTheVideo() {
        val service = ServiceLocator.getService(IDownloadCenterService::class.java)
        // resolve replaces the base URL's path, so the lookup answer points at the backend itself,
        // and the second stubbed path serves the video bytes.
        val address = HttpUrl.parse(AppConfig2.baseUrl)!!.resolve("/v.mp4").toString()
        backend.answerByPath(mapOf(
            "/go/battle_info/highlight/get_vid_url" to """{"result":0,"data":{"download_url":"$address"}}""",
            "/v.mp4" to "VIDEO"))
        // Paired with finishRequests after the jump, so the requests are read only after that call
        // has let them through.
        backend.requestsOnOneThread()
        // Registered before the jump so a completion posted during the download is caught.
        val completed = Completed().also { EventCenter.getInstance().register(it) }

        ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(),
            "valaction://downloadVideo?docid=d1&biz=b1&source_game_zone=lol")
        backend.finishRequests()

        // With source_game_zone=lol the lookup goes to battle_info, and the body must begin with
        // docid then biz, in that order.
        assertTrue(backend.takeRequest("/go/battle_info/highlight/get_vid_url").body.readUtf8().startsWith("""{"docid":"d1","biz":"b1""""))
        // Taking this request shows the address from the lookup answer was the one fetched.
        backend.takeRequest("/v.mp4")
        Screens.await { service.isVideoExist("d1") }
        assertEquals("VIDEO", File(service.getExistVideoPath("d1")).readText())
        Screens.await { completed.vids.isNotEmpty() }
        // Unregistered so later tests posting the same topic do not add to this list.
        EventCenter.getInstance().unregister(completed)
        // Exactly one entry: the download of d1 posted its vid once.
        assertEquals(listOf("d1"), completed.vids)
    }

    /**
     * Collects, in order, every vid posted on the video_download_completed topic.
     */
    class Completed {
        val vids = mutableListOf<String>()

        @TopicSubscribe(topic = "video_download_completed")
        fun onCompleted(vid: String) { vids.add(vid) }
    }

    @Test
    fun agameDocAsksTheAgameAddress() {
        // No answers are stubbed here; only the outgoing request is checked.
        backend.requestsOnOneThread()

        // The same kind of docid link, without source_game_zone, goes to the agame lookup instead
        // of battle_info.
        ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), "valaction://downloadVideo?docid=d2&biz=b2")
        backend.finishRequests()

        assertTrue(backend.takeRequest("/go/agame/highlight/get_vid_url").body.readUtf8().contains(""""docid":"d2""""))
    }

    @Test
    fun vidAsksTheAddressByVidAndScene() {
        // A vid link also goes to the agame path; its body starts with vid, then scene, then an
        // empty pre_url.
        val body = download("valaction://downloadVideo?vid=v3&scene=s3", "/go/agame/highlight/get_vid_url", "download_url", "v3")
        assertTrue(body.startsWith("""{"vid":"v3","scene":"s3","pre_url":"""""))
    }

    @Test
    fun exchangeLinkIsExchangedBeforeTheDownload() {
        // With exchange_link_flag the vid is sent as play_url to refresh_url, and the flag goes
        // out as the number 2, not a string.
        val body = download("valaction://downloadVideo?vid=v4&exchange_link_flag=2&scene=s4", "/go/mlol_news/video/refresh_url", "play_url", "v4")
        assertTrue(body.startsWith("""{"play_url":"v4","scene":"s4","exchange_link_flag":2"""))
    }

    @Test
    fun playUrlIsExchangedBeforeTheDownload() {
        val url = AppConfig2.baseUrl + "/old.mp4"
        // The vid is the encoded old URL; it must reach refresh_url decoded and unchanged. The
        // stored file comes from /new.mp4, named by the answer.
        val body = download("valaction://downloadVideo?vid=" + Uri.encode(url), "/go/mlol_news/video/refresh_url", "play_url", url, "/new.mp4")
        assertEquals(url, JSONObject(body).getString("play_url"))
    }

    /** Opens [link] with [path] answering the address of [file] under [key]; returns what [path] was sent once the file for [vid] is stored. */
    private fun download(link: String, path: String, key: String, vid: String, file: String = "/$vid.mp4"): String {
        // The lookup answer puts the file's full address under key (download_url or play_url). The
        // file's body is the vid text, so vid v3 serves /v3.mp4 containing "v3".
        backend.answerByPath(mapOf(path to """{"result":0,"data":{"$key":"${AppConfig2.baseUrl + file}"}}""", file to vid))
        ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), link)
        // The request is read before waiting, so its body is captured while the download may still
        // run.
        val body = backend.takeRequest(path).body.readUtf8()
        val service = ServiceLocator.getService(IDownloadCenterService::class.java)
        Screens.await { service.isVideoExist(vid) }
        assertTrue(service.isVideoExist(vid))
        return body
    }
}
