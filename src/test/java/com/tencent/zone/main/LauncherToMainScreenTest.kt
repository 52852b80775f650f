package com.tencent.zone.main

import android.app.AlertDialog
import android.content.Intent
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The launcher, once the privacy terms are agreed, takes a signed-in user to the main screen and its tabs. */
@RunWith(RobolectricTestRunner::class)
class LauncherToMainScreenTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun launcherOpensTheMainScreenWithTheZoneTabs() {
        repeat(60) { server.enqueue("""{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"},""" +
            """{"key":"mine","schemeurl":"valpage://mine_tab","normalTitle":"Mine"}]}""") }
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val next: Intent = shadowOf(launcher).nextStartedActivity
        assertEquals(MainZoneHomeActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java, next).setup().get()
        val content = main.window.decorView
        Screens.awaitText(content, "Mine")
        // the zone config's two tabs make the bottom tab bar
        assertEquals(2, main.findViewById<RecyclerView>(R.id.tab_title_list).adapter!!.itemCount)
        assertEquals("zone_config_plat", server.takeRequest("/go/zone/kv").requestUrl!!.queryParameter("key"))
    }
}
