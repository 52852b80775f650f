/*
 * The test answers the channel path, builds a friend circle route whose tabSrcUrl query parameter
 * carries that address on AppConfig2.baseUrl, and opens it in the container. It checks the
 * fragment type and the request sent. It then waits until both channel names show.
 */
package com.tencent.qt.module_information.view

import android.net.Uri
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The friend circle tab loads its channels from the tab address it is given and shows them. */
@RunWith(RobolectricTestRunner::class)
class CircleHomeFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circleHomeShowsTheChannelsOfItsTabAddress() {
        server.answerByPath(mapOf("/go/moments/topic_channel" to "{\"code\":0,\"data\":[{\"name\":\"Following\",\"url\":\"valpage://circle_following\"},"
                + "{\"name\":\"Square\",\"url\":\"valpage://circle_square\"}]}"))
        // appendQueryParameter encodes the address so that it fits as one query value.
        val circle = Uri.parse("valpage://friend_circle_tab").buildUpon()
            .appendQueryParameter("tabSrcUrl", "${AppConfig2.baseUrl}/go/moments/topic_channel").build().toString()
        val activity = Screens.openInContainer(circle)

        assertTrue(activity.contentFragment is CircleHomeFragment)
        // Taking the request confirms that the fragment asked the address given in tabSrcUrl.
        server.takeRequest("/go/moments/topic_channel")
        val view = activity.contentFragment!!.requireView()
        // The channels arrive asynchronously, so the test waits for the last name before checking
        // both.
        Screens.awaitText(view, "Square")
        assertTrue(Screens.texts(view).containsAll(listOf("Following", "Square")))
    }
}
