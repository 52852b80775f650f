/*
 * Drives RN page events under Robolectric and checks which page each event starts. An event map is
 * built by a reflection proxy and sent to the RN event bus, to an RNHostActivity's view delegate,
 * or to a container fragment's RN page. Each test then reads the started intent from the shadow
 * activity, and the last test also feeds a result back and checks what the page sent.
 */
package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.content.Intent
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qt.qtl.rn.activity.RNHostActivity
import com.tencent.qt.qtl.rn.activity.SmartRefreshRNFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** An RN page's "OpenPage" and "NativeJump" events, through the RN event bus, open the page of their url. */
@RunWith(RobolectricTestRunner::class)
class OpenPageCaseTest {
    @Test
    fun openPageEventOpensRoute() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val event = readable(mapOf("rnParam" to readable(mapOf("url" to "valpage://single_task_rn_page?bundle=MobileStoreMain"))))

        assertTrue(RnEventBus.getInstance().callback.onEvent(View(activity), "OpenPage", event))
        val intent = shadowOf(activity).nextStartedActivity
        // resolveActivity uses the intent's explicit component or resolves through the package
        // manager, so this checks that the valpage url reaches RNHostActivity.
        assertEquals(RNHostActivity::class.java.name, intent.resolveActivity(activity.packageManager).className)
        assertEquals("MobileStoreMain", intent.data!!.getQueryParameter("bundle"))
    }

    /** An RN page's "NativeJump" with a requestCode opens the page for its result, which the page hands to the event's callback. */
    @Test
    fun nativeJumpOpensThePageForItsResult() {
        // The host page is started through the router with bundle Caller instead of being built
        // bare, so it carries a real routed intent; the application's shadow records that start.
        ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), "valpage://single_task_rn_page?bundle=Caller")
        val page = Robolectric.buildActivity(RNHostActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val event = readable(mapOf("rnParam" to readable(mapOf("url" to "valpage://single_task_rn_page?bundle=Picker", "requestCode" to 7))))

        page.viewDelegate.a("NativeJump", event, null)
        // Only a start for a result appears here; requestCode 7 comes from the event's rnParam
        // map.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals("Picker", started.intent.data!!.getQueryParameter("bundle"))
    }

    /** A page in a fragment (the container's RN page) gets the result of its NativeJump, which its activity receives. */
    @Test
    fun fragmentPageGetsItsNativeJumpResult() {
        val activity = Screens.openInContainer("valpage://smart_refresh_rn_page?bundle=RankBundle&entry=RankList")
        val page = (activity.contentFragment as SmartRefreshRNFragment).rnPage
        page.onEvent("NativeJump", readable(mapOf("rnParam" to readable(mapOf("url" to "valpage://single_task_rn_page?bundle=Picker", "requestCode" to 7)))))

        // receiveResult matches the started intent to its request code and delivers RESULT_OK with
        // data=picked to the activity, which must pass it on to the fragment's page.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("data", "picked"))
        // lastOrNull takes the newest VisitPageResult the page sent; if none was sent, result is
        // null and the assertion fails.
        val result = page.sentEvents.lastOrNull { it.first == "VisitPageResult" }?.second
        assertEquals("picked", result?.getString("data"))
    }

    /**
     * Answers every ReadableMap call from the given map. hasKey checks the key, and any other
     * method returns the raw value stored under its first argument. So getMap yields a nested
     * proxy, getInt yields the boxed 7, and a missing key gives null.
     */
    private fun readable(values: Map<String, Any>): ReadableMap =
        Proxy.newProxyInstance(ReadableMap::class.java.classLoader, arrayOf(ReadableMap::class.java)) { _, method, args ->
            if (method.name == "hasKey") values.containsKey(args[0]) else values[args[0]]
        } as ReadableMap
}
