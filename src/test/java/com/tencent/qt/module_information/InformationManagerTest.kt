/*
 * The first test asks LegoItemFactory for cards by entity type and key. The second answers the
 * info tabs request by path, signs a session in, and starts the main screen from a valpage intent.
 * It then checks the query of the home feed preload.
 */
package com.tencent.qt.module_information

import android.content.Intent
import android.net.Uri
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.qt.module_information.view.viewbuild.HotRankItem
import com.tencent.qt.module_information.view.viewbuild.NormalFeedPortraitItem
import com.tencent.qt.module_information.view.viewbuild.NormalInfoItem
import com.tencent.zone.main.MainZoneHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start registers the feed cards: an entity of a card type gets its card, the water-flow one under its key. */
@RunWith(RobolectricTestRunner::class)
class InformationManagerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun startRegistersTheCardOfEachFeedType() {
        val app = RuntimeEnvironment.getApplication()
        val factory = LegoItemFactory.getInstance()

        // With a null key the card follows the entity type; the "waterFlow" key gives
        // NormalInfoEntity another card.
        assertTrue(factory.build(app, SimpleInfoEntity.HotRankInfoEntity109(), null) is HotRankItem)
        assertTrue(factory.build(app, SimpleInfoEntity.NormalInfoEntity(), null) is NormalInfoItem)
        assertTrue(factory.build(app, SimpleInfoEntity.NormalInfoEntity(), "waterFlow") is NormalFeedPortraitItem)
    }

    /** The main screen asks for the info tabs as it starts and preloads the feeds of the home recommendation tab. */
    @Test
    fun mainScreenPreloadsTheHomeRecommendationFeeds() {
        // urls is a JSON array holding one feed address; \$ keeps $ZONE$ literal in the Kotlin
        // string, and Uri.encode lets the array sit inside a query parameter.
        val feeds = Uri.encode("[\"${AppConfig2.baseUrl}/go/mlol_news/home_feeds?zone=\$ZONE\$\"]")
        server.answerByPath(mapOf("/go/information/tabs" to
            """{"code":0,"data":[{"name":"Home","url":"valpage://feeds?isHomeRecom=1&urls=$feeds"}]}"""))
        // A session is set before the main screen starts.
        AppContext.setSession("u3", "o3", 3L, 1, 0)
        Robolectric.buildActivity(MainZoneHomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("valpage://main_zone"))).setup()

        val preload = server.takeRequest("/go/mlol_news/home_feeds").requestUrl!!
        // The $ZONE$ placeholder is expected to be replaced with "plat", and subChannel=1 added,
        // for the home recommendation tab.
        assertEquals("plat", preload.queryParameter("zone"))
        assertEquals("1", preload.queryParameter("subChannel"))
    }
}
