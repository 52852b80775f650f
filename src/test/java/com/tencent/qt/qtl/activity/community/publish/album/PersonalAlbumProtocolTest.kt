/*
 * Test that PersonalAlbumProtocol posts a request for a uuid and hands the parsed album list to
 * its callback.
 */
package com.tencent.qt.qtl.activity.community.publish.album

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.protocol.BaseProtocol
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user's personal albums come from the backend for the given uuid, without their contents. */
@RunWith(RobolectricTestRunner::class)
class PersonalAlbumProtocolTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun listsTheUsersAlbums() {
        // Queued for the protocol's request; only each album's id and title are given.
        server.enqueue("""{"code":0,"data":[{"album_id":"a1","album_title":"Trip"},{"album_id":"a2","album_title":"Home"}]}""")

        // This is set from the callback, which may run after post returns.
        var albums: List<AlbumInfo>? = null
        PersonalAlbumProtocol("u-3").post(object : BaseProtocol.ProtocolCallback<List<AlbumInfo>> {
            override fun onSuccess(data: List<AlbumInfo>?, fromCache: Boolean) {
                albums = data
            }

            // A failure leaves albums null, so the wait below times out.
            override fun onFail(errCode: Int, errMsg: String?) {}
        })

        val url = server.takeRequest("/go/mlol_news/personal_album").requestUrl!!
        assertEquals("u-3", url.queryParameter("uuid"))
        // need_content=0 asks for the albums without their contents.
        assertEquals("0", url.queryParameter("need_content"))
        // Waits for the callback before comparing the titles, in server order.
        Screens.await { albums != null }
        assertEquals(listOf("Trip", "Home"), albums?.map { it.album_title })
    }
}
