/*
 * Checks the favourites service that ServiceLocator provides, against per-path backend answers.
 * Each test stubs one path and calls favor or unFavor with a callback that stores its error and
 * message. It reads the JSON body the service posted, then waits for the callback. The callback
 * must carry result 0 and an empty message.
 */
package com.tencent.mlol.favor

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.favor.api.FavorInfo
import com.tencent.mlol.favor.api.IFavorDataService
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The started app's favourites service saves an item on the backend and tells the caller it is saved. */
@RunWith(RobolectricTestRunner::class)
class FavorDataServiceTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun favorSavesTheItemOnTheBackend() {
        backend.answerByPath(mapOf("/go/favorites/add" to """{"result":0,"msg":""}"""))
        // Written by the callback, which may run later; the test waits for it before asserting.
        var answer: Pair<Int, String>? = null

        ServiceLocator.getService(IFavorDataService::class.java).favor(
            FavorInfo("https://news.example/a/1", "d1", "Title", "Summary", "https://img.example/c.png", "u1", isVideo = true)
        ) { error, message -> answer = Pair(error, message) }

        val request = backend.takeRequest("/go/favorites/add")
        val body = JSONObject(request.body.readUtf8())
        assertEquals("https://news.example/a/1", body.getString("key"))
        assertEquals(2, body.getJSONArray("tag_list").getInt(0))
        assertEquals("d1", body.getJSONObject("content").getString("obj_id"))
        Screens.await { answer != null }
        // The stub's result 0 and msg "" reach the callback as the pair (0, "").
        assertEquals(Pair(0, ""), answer)
    }

    @Test
    fun unFavorTellsTheCallerTheItemIsRemoved() {
        backend.answerByPath(mapOf("/go/favorites/del" to """{"result":0,"msg":""}"""))
        var answer: Pair<Int, String>? = null

        ServiceLocator.getService(IFavorDataService::class.java).unFavor("https://news.example/a/2") { error, message ->
            answer = Pair(error, message)
        }

        // The URL passed to unFavor is sent as the body's key.
        assertEquals("https://news.example/a/2", JSONObject(backend.takeRequest("/go/favorites/del").body.readUtf8()).getString("key"))
        Screens.await { answer != null }
        assertEquals(Pair(0, ""), answer)
    }
}
