package com.tencent.mlol.dynamicbusiness

import android.app.Activity
import com.mimero.plaster.api.ApiManager
import com.mimero.plaster.core.BindContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A dynamic layout's calls reach the bridge modules the start registers: Route.openPage opens the page, nativeCreateJson makes a JSON object. */
@RunWith(RobolectricTestRunner::class)
class DynamicModulesTest {
    @Test
    fun layoutCallsReachTheRegisteredModules() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val api = ApiManager(BindContext().apply { setPageContext(page) })

        assertEquals(true, api.call("Route.openPage", arrayOf("valpage://club_page?id=c3")))
        val opened = shadowOf(page).nextStartedActivity.toUri(0)
        assertTrue(opened, opened.contains("c3"))
        assertTrue(api.call("nativeCreateJson", null) is JSONObject)
    }
}
