/*
 * Builds the entrance card through LegoItemFactory from a CommonEntranceInfoEntity, shows it in a
 * RecyclerView of a bare activity, and reads the nested row that holds one view per entrance.
 * shownBadges reads the badges from that row's children after the main looper has run. Taps go
 * either through the click delegate view or through a touch sent by Screens.tap.
 */
package com.tencent.qt.module_information.view.vh

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.Screens
import com.tencent.info.data.entity.CommEntranceItemEntity
import com.tencent.info.data.entity.SimpleEntity
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.qt.module_information.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The entrance row shows one badge, its first by priority; a shown-once badge, once tapped, hands the badge on. */
@RunWith(RobolectricTestRunner::class)
class InfoEntranceVhTest {

    /**
     * The key equals the name, so each entrance in a test is distinct, and nanoTime gives each one
     * a fresh timestamp.
     */
    private fun entrance(name: String, priority: Int, badge: String, showType: Int) = CommEntranceItemEntity().apply {
        this.name = name
        this.key = name
        this.priority = priority
        this.badge = badge
        this.showType = showType
        intent = "valpage://news"
        timestamp = System.nanoTime()
    }

    /**
     * Idles the main looper first so posted badge updates are applied. A badge counts only if it
     * is shown and laid out with a height, so a hidden or unmeasured badge is skipped.
     */
    private fun shownBadges(list: RecyclerView): List<String> {
        ShadowLooper.idleMainLooper()
        val row = list.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.tv_icon_badge) }
            .filter { it.isShown && it.height > 0 }.map { it.text.toString() }
    }

    @Test
    fun badgePassesOnOnceTapped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val entrances = SimpleInfoEntity.CommonEntranceInfoEntity().apply {
            feedNews = SimpleEntity.FeedNews<SimpleInfoEntity.HEADER, List<CommEntranceItemEntity>, SimpleInfoEntity.FOOTER>().apply {
                // Of the badged entrances, Events has priority 1 and Shop has priority 2, and HOT
                // is expected, so the smaller number wins. Wiki has no badge. Events and Shop both
                // use showType 1, the type that passes the badge on after a tap.
                body = listOf(entrance("Shop", 2, "NEW", 1), entrance("Events", 1, "HOT", 1), entrance("Wiki", 0, "", 0))
            }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BaseAdapter(activity).apply { addItem(LegoItemFactory.getInstance().build(activity, entrances, null)) }
        activity.setContentView(list)
        Screens.layOut(list)
        Screens.layOut(list)

        assertEquals(listOf("HOT"), shownBadges(list))
        val row = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Child 1 is Events, whose HOT badge is showing; after its tap only Shop's NEW remains.
        row.getChildAt(1).findViewById<View>(R.id.v_entrance_click_delegate).performClick()
        assertEquals(listOf("NEW"), shownBadges(list))
    }

    /** An entrance shows its name, and a finger's tap on it (not only a click call) opens its link. */
    @Test
    fun tappedEntranceOpensItsLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val entrances = SimpleInfoEntity.CommonEntranceInfoEntity().apply {
            feedNews = SimpleEntity.FeedNews<SimpleInfoEntity.HEADER, List<CommEntranceItemEntity>, SimpleInfoEntity.FOOTER>().apply { body = listOf(entrance("Shop", 0, "", 0)) }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BaseAdapter(activity).apply { addItem(LegoItemFactory.getInstance().build(activity, entrances, null)) }
        activity.setContentView(list)
        Screens.layOut(activity.window.decorView)
        val item = list.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertTrue(item.findViewById<View>(R.id.name).height > 0)
        Screens.tap(item)
        assertEquals("valpage://container?uri=valpage%3A%2F%2Fnews", shadowOf(activity).nextStartedActivity?.dataString)
    }
}
