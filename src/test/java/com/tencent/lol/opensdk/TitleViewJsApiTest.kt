/*
 * Opens a local page URL through the route manager and builds the web activity from the intent it
 * started. It then drives the activity's title view module with three calls. Each call's onResult
 * code is collected, so the list ends with one 0 per call, in call order.
 */
package com.tencent.lol.opensdk

import android.view.View
import android.view.WindowManager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.lol.opensdk.extension.api.cache.TitleViewModule
import com.tencent.mudule_web.PureWebActivity
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page hides its title bar and the status bar through the title view JS API, and shows the title bar again. */
@RunWith(RobolectricTestRunner::class)
class TitleViewJsApiTest {
    @Test
    fun pageHidesAndShowsItsBars() {
        val app = RuntimeEnvironment.getApplication()
        // The jump is asserted to succeed; the intent it started is what the activity below is
        // built from.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "http://127.0.0.1:18087/act/title.html"))
        val page = Robolectric.buildActivity(PureWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val codes = mutableListOf<Int>()
        val callback = object : JsCallback {
            override fun onResult(result: JSONObject) { codes.add(result.getInt("code")) }
            override fun onSuccess(data: JSONObject) {}
            override fun onFail() {}
        }
        val api = TitleViewModule(page)
        // The title view's container is the view whose visibility the nav bar calls switch between
        // GONE and VISIBLE.
        val navBar = page.titleView.container

        // visible is given here as the number 0, and below as the strings "0" and "1"; both forms
        // are accepted.
        assertTrue(api.invoke("setNavBarState", JSONObject("{\"visible\":0}"), callback))
        assertEquals(View.GONE, navBar.visibility)
        assertTrue(api.invoke("setStatusBarState", JSONObject("{\"visible\":\"0\"}"), callback))
        // Hiding the status bar shows up as the fullscreen flag in the window's attributes.
        assertTrue(page.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(api.invoke("setNavBarState", JSONObject("{\"visible\":\"1\"}"), callback))
        assertEquals(View.VISIBLE, navBar.visibility)
        assertEquals(listOf(0, 0, 0), codes)
    }
}
