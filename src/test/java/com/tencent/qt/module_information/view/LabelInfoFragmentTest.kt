package com.tencent.qt.module_information.view

import android.net.Uri
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tag, search and favourite feed routes open the label feed page, which loads the address it was given. */
@RunWith(RobolectricTestRunner::class)
class LabelInfoFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun tagSearchAndFavouriteFeedsLoadTheirAddress() {
        for ((route, path) in listOf("tag_list" to "/go/mlol_news/tag_feeds", "search" to "/go/customize_search/feeds",
                "favorite_list" to "/go/favorites/list")) {
            // Answers are queued afresh for each route, three at a time.
            repeat(3) { server.enqueue("{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}") }
            val feeds = Uri.parse("valpage://feeds/$route").buildUpon().appendQueryParameter("keyWords", "jungle")
                .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}$path?page=$route\"]").build().toString()
            val activity = Screens.openInContainer(feeds)

            // route is the failure message, naming which of the three routes failed.
            assertTrue(route, activity.contentFragment is LabelInfoFragment)
            // The page query repeats the route name, which ties each checked request to the route
            // that made it.
            assertEquals(route, server.takeRequest(path).requestUrl!!.queryParameter("page"))
        }
    }
}
