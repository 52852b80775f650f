/*
 * Checks three rules without any network: how the Gson from NewVerUtils.createGson turns a
 * pageable result into typed items, how TabCfg survives a Parcel and picks its default tab, and
 * how NewVerUtils.buildHistoryPageUrl builds the next page's address.
 */
package com.tencent.qt.qtl.activity.newversion.pojo

import android.os.Parcel
import com.google.gson.Gson
import com.tencent.qt.qtl.activity.newversion.NewVerUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The version-change lists' rules: a page's items by type with its total, the tab config, the next page's link. */
@RunWith(RobolectricTestRunner::class)
class VersionItemRulesTest {

    @Test
    fun pageItemsTakeTheirTypeAndThePagesTotal() {
        // The null entry in data is dropped, and each item becomes the class of its type. hero_id
        // "12a" is not a number, so heroId ends up 0, while "103" parses to 103.
        val page = NewVerUtils.createGson().fromJson("""{"num":7,"data":[{"type":"hero","hero_id":"12a","item_id":"h"},
            null,{"type":"skin","hero_id":"103","skin_name":"Frost"}]}""", VersionItemPageableResult::class.java)

        val items = page.getData()
        assertEquals(listOf(HeroVersionItemData::class.java, SkinVersionItemData::class.java), items.map { it.javaClass })
        // Each item carries the page's num, 7, as its totalCount.
        assertEquals(listOf(7, 7), items.map { it.totalCount })
        assertEquals(0, (items[0] as HeroVersionItemData).heroId)
        assertEquals(103, (items[1] as SkinVersionItemData).heroId)
        // The JSON has no code field, and errorCode reads -1.
        assertEquals(-1, page.errorCode)
    }

    @Test
    fun tabConfigKeepsItsFieldsAcrossAParcelAndPicksTheDefaultTab() {
        val tabs = Gson().fromJson("""[{"tab_id":"hero","tab_name":"Heroes","tab_type":"list","tab_url":"https://h.example/items"},
            {"tab_id":"skin","tab_name":"Skins"}]""", Array<TabCfg>::class.java).toList()
        val parcel = Parcel.obtain()
        // setDataPosition(0) rewinds the parcel so createFromParcel reads what writeToParcel just
        // wrote.
        tabs[0].writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = TabCfg.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(listOf("hero", "Heroes", "list", "https://h.example/items"), listOf(copy.tabId, copy.tabName, copy.tabType, copy.tabUrl))
        // The second tab has no tab_type or tab_url, and isValid is false for it.
        assertFalse(tabs[1].isValid)
        // getDefaultTabIdx gives the index of the tab whose id matches, here 1 for "skin". An
        // unknown id, an empty id and a null list all give 0.
        assertEquals(listOf(1, 0, 0, 0), listOf(TabCfg.getDefaultTabIdx(tabs, "skin"), TabCfg.getDefaultTabIdx(tabs, "none"),
            TabCfg.getDefaultTabIdx(tabs, ""), TabCfg.getDefaultTabIdx(null, "skin")))
    }

    @Test
    fun nextPageLinkJoinsTheTabsOwnQuery() {
        // The tab's own query stays first. Then areaid, next_cursor, plat and version are joined
        // with '&', and version keeps the literal $PROTO_VERSION$ text.
        assertEquals("https://h.example/items?t=1&areaid=5&next_cursor=c2&plat=android&version=\$PROTO_VERSION\$",
            NewVerUtils.buildHistoryPageUrl("https://h.example/items?t=1", 5, "c2"))
        // A null cursor gives an empty next_cursor, and a base with no query starts the parameters
        // with '?'. An empty base gives an empty result.
        assertEquals("https://h.example/items?areaid=5&next_cursor=&plat=android&version=\$PROTO_VERSION\$",
            NewVerUtils.buildHistoryPageUrl("https://h.example/items", 5, null))
        assertEquals("", NewVerUtils.buildHistoryPageUrl("", 5, "c2"))
    }
}
