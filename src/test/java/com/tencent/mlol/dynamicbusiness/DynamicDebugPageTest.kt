package com.tencent.mlol.dynamicbusiness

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

/** valpage://dynamic_ui_debug opens the dynamic UI debug settings, showing the kept settings. */
@RunWith(RobolectricTestRunner::class)
class DynamicDebugPageTest {
    @Test
    fun debugRouteShowsKeptSettings() {
        val app = RuntimeEnvironment.getApplication()
        DynamicLayoutDebugConfig.isEnabled = true
        DynamicLayoutDebugConfig.ip = "127.0.0.1"
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://dynamic_ui_debug"))
        val page = Robolectric.buildActivity(DynamicDebugActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertTrue(page.findViewById<CheckBox>(R.id.ck_debug_enable).isChecked)
        assertEquals("127.0.0.1", page.findViewById<EditText>(R.id.et_ip).text.toString())
    }
}
