/*
 * Checks that the dynamic UI debug page reads and writes DynamicLayoutDebugConfig. The config is
 * set before routing, so the page shows those values when it is created. The test then edits both
 * fields and clicks the first right-hand navigation button. It expects the config to be updated,
 * the launcher activity started and the current process killed, all as recorded by Robolectric's
 * shadows.
 */
package com.tencent.mlol.dynamicbusiness

import android.os.Process
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.dynamiclayout.DynamicLayoutDebugConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import com.tencent.zone.main.LauncherActivity

/** valpage://dynamic_ui_debug opens the dynamic UI debug settings, showing the kept settings; save keeps new ones and restarts the app. */
@RunWith(RobolectricTestRunner::class)
class DynamicDebugPageTest {
    @Test
    fun debugRouteShowsKeptSettings() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the page is built, since the checkbox and IP field are expected to show these
        // values as soon as it is created.
        DynamicLayoutDebugConfig.isEnabled = true
        DynamicLayoutDebugConfig.ip = "127.0.0.1"
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://dynamic_ui_debug"))
        val page = Robolectric.buildActivity(DynamicDebugActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertTrue(page.findViewById<CheckBox>(R.id.ck_debug_enable).isChecked)
        assertEquals("127.0.0.1", page.findViewById<EditText>(R.id.et_ip).text.toString())

        // save keeps the new settings and restarts the app
        page.findViewById<EditText>(R.id.et_ip).setText("10.0.0.2")
        page.findViewById<CheckBox>(R.id.ck_debug_enable).isChecked = false
        // The save action has no id of its own here; it is the first child of the right-hand
        // button group, whose id comes from the shared qtl resources.
        page.findViewById<ViewGroup>(com.tencent.qt.qtl.R.id.nav_right_buttons).getChildAt(0).performClick()
        assertEquals(listOf("10.0.0.2", false), listOf(DynamicLayoutDebugConfig.ip, DynamicLayoutDebugConfig.isEnabled))
        assertEquals(LauncherActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // ShadowProcess records the kill for this pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
