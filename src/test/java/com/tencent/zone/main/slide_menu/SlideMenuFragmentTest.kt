/*
 * Starts the home activity on the main tab with an empty backend answer map and a set session,
 * then opens its slide menu. It steps the drawer animation until the drawer is open. Finally it
 * taps the account and settings rows and compares the page URIs of the activities they start.
 */
package com.tencent.zone.main.slide_menu

import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.zone.main.MainZoneHomeActivity
import com.tencent.zone.main.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A page's menu action opens the main screen's slide menu, whose rows open the account page and the settings. */
@RunWith(RobolectricTestRunner::class)
class SlideMenuFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun slideMenuOpensTheAccountPageAndTheSettings() {
        server.answerByPath(emptyMap())
        AppContext.setSession("u3", "o3", 3L, 1, 0)
        val start = MainZoneHomeActivity.createLaunch2MainTab(RuntimeEnvironment.getApplication(), null, true)
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java, start).setup().visible().get()
        // the menu is put in the drawer a moment after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        MainZoneHomeActivity.openSlideMenu(main)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The main looper only runs when advanced, so time moves in 20 ms steps and the drawer is
        // laid out and scrolled after each. That gives its open animation up to 20 × 20 = 400 ms
        // before isDrawerVisible is read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Screens.layOut(main.window.decorView); drawer.computeScroll() }
        assertEquals(true, drawer.isDrawerVisible(Gravity.LEFT))

        // Draining the started-activity queue first drops anything the home screen started on its
        // own, so the later set holds only what the two taps started.
        generateSequence { shadowOf(main).nextStartedActivity }.count()
        main.findViewById<View>(R.id.start6_slide_menu_account).performClick()
        main.findViewById<View>(R.id.start6_slide_menu_setting).performClick()
        assertEquals(setOf("valpage://account_manager", "valpage://setting"),
            generateSequence { shadowOf(main).nextStartedActivity }.map { it.dataString }.toSet())
    }
}
