/*
 * Covers the same-city feed page and two location actions it answers. The first test grants
 * location permissions, opens the page and waits for its feed request. It then jumps to the rank's
 * location-grant action, confirms the dialog and expects a JSON body with grant true. The second
 * test grants nothing and expects the location-switch action to open this app's details screen in
 * system settings.
 */
package com.tencent.qt.module_information.view

import android.Manifest
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.module_information.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The same-city feeds page loads its feed once location is asked for; granting the rank's location use reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class LocalFeedsFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun localFeedsLoadAndGrantLocationForTheRank() {
        server.answerByPath(mapOf("/go/mlol_news/city_feeds" to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val app = RuntimeEnvironment.getApplication()
        // All three location permissions are granted before the page opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val feeds = Uri.parse("valpage://feeds/local").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/city_feeds\"]").build().toString()
        val activity = Screens.openInContainer(feeds)
        assertTrue(activity.contentFragment is LocalFeedsFragment)
        server.takeRequest("/go/mlol_news/city_feeds")

        // jump returns whether the action route was handled. Idling the main looper runs queued
        // main-thread work before the latest dialog is read.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valaction://grant_rank_lbs"))
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_positive).performClick()
        val grant = server.takeRequest("/go/setting/lbs_rank_grant")
        // The grant request's JSON body must have its grant field set to true after the positive
        // button is pressed.
        assertTrue(JSONObject(grant.body.readUtf8()).getBoolean("grant"))
    }

    @Test
    fun switchingTheRankToLocationWithoutThePermissionOpensTheAppsSettings() {
        server.answerByPath(mapOf("/go/mlol_news/city_feeds" to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val feeds = Uri.parse("valpage://feeds/local").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/city_feeds\"]").build().toString()
        val activity = Screens.openInContainer(feeds)

        // No location permission is granted in this test, so the switch action is expected to open
        // settings instead.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valaction://switch_rank_lbs"))
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The details screen must target this app's own package, in package: form.
        assertEquals("package:" + AppConfig2.getPackageName(), settings.dataString)
    }
}
