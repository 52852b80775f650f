/*
 * Opens partner_tab in the page container, with BackendRule answering its views_layout config.
 * Results are checked by loops that sleep real time and advance the main looper together, so work
 * on other threads and main-thread callbacks both progress. In the first test, tab_data's
 * default_tab names mates, the second tab, while hot is the tab marked is_default_tab. The second
 * test first puts false under the guide key in CacheManager and lists a tab whose URI names
 * GamePartnerListPage. It then waits for the guide dialog.
 */
package com.tencent.mlol.friend.impl

import android.net.Uri
import android.os.Looper
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.friend.R
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.friend.impl.partner.guide.ValGamePartnerGuideDialog
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * valpage://partner_tab (registered at the start) shows the tabs of its config and then switches to the tab that tab_data's
 * default_tab names; a game partner tab in the config gets the guide, whose button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class GamePartnerContainerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun switchesToTheDefaultTabOfTabData() {
        server.enqueue("""{"tabs":[{"title":"Hot","key":"hot","uri":"valpage://none_hot","is_default_tab":1},
            {"title":"Mates","key":"mates","uri":"valpage://none_mates"}]}""")
        // appendQueryParameter encodes the ? and = inside tab_data, so default_tab stays inside
        // tab_data instead of becoming a parameter of partner_tab.
        val page = Uri.parse("valpage://partner_tab").buildUpon().appendQueryParameter("config_key", "partner_tabs")
            .appendQueryParameter("tab_data", "valpage://x?default_tab=mates").build().toString()
        val activity = Screens.openInContainer(page)

        assertEquals("partner_tabs", server.takeRequest("/go/zone/views_layout").requestUrl!!.queryParameter("key"))
        val tabs = activity.findViewById<StandOutTabPageIndicator>(R.id.pager_indicator).tabLayout
        // Up to 200 rounds of 50 ms, about 10 s in all, end early once both tabs exist and the
        // second one is selected.
        for (i in 0 until 200) {
            if (tabs.childCount == 2 && tabs.getChildAt(1).isSelected) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        // After the loop, these asserts report which of the two conditions was still unmet.
        assertEquals(2, tabs.childCount)
        assertTrue(tabs.getChildAt(1).isSelected)
    }

    @Test
    fun partnerTabGuideShowsAndCloses() {
        CacheManager.getInstance().put("val_game_partner_guide_key", false, 2)
        server.answerByPath(mapOf("/go/zone/views_layout" to """{"tabs":[{"title":"Hot","key":"hot","uri":"valpage://none_hot","is_default_tab":1},
            {"title":"Partners","key":"gp","uri":"valpage://none_gp?bundle=GamePartnerListPage"}]}"""))
        Screens.openInContainer("valpage://partner_tab?config_key=partner_tabs")

        // Up to 300 rounds, each sleeping 30 ms and advancing the looper 100 ms, wait for the
        // latest dialog to be showing.
        for (i in 0 until 300) {
            if (ShadowDialog.getLatestDialog()?.isShowing == true) break
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val guide = ShadowDialog.getLatestDialog()
        // The type is checked with isShowing, so a different dialog on top fails here.
        assertTrue(guide is ValGamePartnerGuideDialog && guide.isShowing)
        guide.findViewById<android.view.View>(R.id.next_btn).performClick()
        assertFalse(guide.isShowing)
    }
}
