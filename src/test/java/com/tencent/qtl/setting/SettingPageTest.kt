package com.tencent.qtl.setting

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** valpage://setting opens the settings page: a signed-in user sees its rows, and the confirmed logout row ends the session. */
@RunWith(RobolectricTestRunner::class)
class SettingPageTest {
    @Test
    fun settingPageShowsItsRowsAndLogsOut() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setSession("u5", "o5", 5L, 1, 0)
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://setting"))
        val page = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = page.findViewById<View>(android.R.id.content)
        Screens.layOut(root)
        val texts = Screens.texts(root)
        assertTrue(texts.containsAll(listOf("清除缓存", "关于我们", "退出登录")))

        page.findViewById<View>(R.id.entry_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_positive).performClick()
        assertFalse(AppContext.isLogin())
    }

    /** The page shows its declared title above its rows, with the title bar's back button. */
    @Test
    fun settingPageShowsItsTitleBar() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://setting"))
        val page = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(Screens.texts(page.findViewById(android.R.id.content)).contains("设置"))
        assertTrue(page.titleView.leftButton.isShown)
    }

    /** The clear-cache page empties the cache; back on the settings page, its cache row shows the size measured again. */
    @Test
    fun clearedCacheShowsOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        File(app.externalCacheDir, "c.bin").writeBytes(ByteArray(4096))
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://setting"))
        val setting = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val root = setting.get().findViewById<View>(android.R.id.content)
        Screens.awaitText(root, "4.00KB")

        setting.get().findViewById<View>(R.id.entry_clear_cache).performClick()
        val clear = Robolectric.buildActivity(ClearCacheActivity::class.java, shadowOf(setting.get()).nextStartedActivity).setup().get()
        val rows = ArrayList<View>()
        clear.findViewById<View>(android.R.id.content).findViewsWithText(rows, app.getString(R.string.start8_setting_clear_cache), View.FIND_VIEWS_WITH_TEXT)
        rows.single().performClick()
        clear.finish()
        setting.pause().stop().restart().start().resume()
        Screens.awaitText(root, "0KB")
        assertTrue(Screens.texts(root).contains("0KB"))
    }

    /** The cache row's size: under 10 bytes 0KB, under 1 KB 1KB, then two decimals in KB, MB or GB. */
    @Test
    fun cacheSizeIsShownInItsUnit() {
        assertEquals(listOf("0KB", "1KB", "1.50KB", "1.50MB", "2.00GB"),
            listOf(9L, 10L, 1536L, 1572864L, 2147483648L).map { SettingActivity.getSizeString(it) })
    }

    /** A finger's tap on a settings row (not only a click call) opens the row's page. */
    @Test
    fun tappedRowOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://setting"))
        val page = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.layOut(page.window.decorView)
        val row = page.findViewById<View>(R.id.entry_about_us)
        Screens.tap(row)
        assertEquals(AboutUsActivity::class.java.name, shadowOf(page).nextStartedActivity?.component?.className)
    }
}
