/*
 * tabsOf parses an answer with Gson, sets a data source that returns it as one successful result,
 * and runs the use case blocking. One use case runs twice in the first test to show the state it
 * keeps. The constructor's zone and image flag change the zone and the tab theme.
 */
package com.tencent.qt.module_information.usecase

import android.graphics.Color
import com.google.gson.Gson
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.qt.module_information.data.InformationTabsRsp
import com.tencent.qt.module_information.data.TabEntity
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The info home's tab answer becomes its tabs: addresses, zone, colours, themes and the default tab. */
@RunWith(RobolectricTestRunner::class)
class InformationHomeUseCaseTest {

    private fun tabsOf(useCase: InformationHomeUseCase, json: String): DataResult.Result<List<TabEntity>> {
        val rsp = Gson().fromJson(json, InformationTabsRsp::class.java)
        // The data source ignores its arguments and always answers with the parsed response.
        useCase.setDataSource(DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> { _, _ ->
            Observable.just(DataResult.Result(true, rsp))
        })
        return useCase.execute().blockingFirst()
    }

    @Test
    fun answerBecomesThemedTabs() {
        // A null zone gives "plat" as each tab's zone; in the other test, "lol" is used as given.
        val useCase = InformationHomeUseCase(null, false)
        // ${'$'} writes a literal $ in the raw string, so the url holds $DisableWaterFlow$, which
        // becomes 1.
        val answer = """{"defaultTabIndex":1,"data":[{"name":"News","url":"valpage://feeds?wf=${'$'}DisableWaterFlow${'$'}"},
            {"name":"Clips","url":"valpage://feeds_clips"}],"theme":{"tabBarStyle":{"tabTextColor":"#ff0000",
            "tabHighlightTextColor":"#00ff00"},"defaultTab":{"tab":{"name":"plain"}},"customTabs":[{"tab":{"name":"News"}}]}}"""
        val result = tabsOf(useCase, answer)

        val (news, clips) = result.data!!
        assertEquals("valpage://feeds?wf=1", news.uri)
        assertEquals("plat", news.zone)
        // The tab text colours "#ff0000" and "#00ff00" are parsed to Color.RED and Color.GREEN.
        assertEquals(Color.RED, news.normaTextlColor)
        assertEquals(Color.GREEN, news.selectTextColor)
        // the named tab gets its custom theme, filled with the style's colours; another the default
        assertEquals("#ff0000", news.tabBarTheme.tab.tabTextColor)
        assertEquals("plain", clips.tabBarTheme.tab.name)
        // defaultTabIndex 1 is carried as an extra on the result.
        assertEquals(1, result.getExtra<Int>("defaultTabIndex"))
        // the same default tab again is no news
        assertNull(tabsOf(useCase, answer).getExtra<Int>("defaultTabIndex"))
    }

    @Test
    fun imageTabsShowTheirCover() {
        // The true flag with a cover makes an image tab.
        val result = tabsOf(InformationHomeUseCase("lol", true), """{"data":[{"name":"Art","url":"valpage://feeds_art",
            "cover":"https://img.example/art.png"}],"theme":{"tabBarStyle":{"tabHighlightTextColor":"#0000ff"}}}""")

        val tab = result.data!!.single().tabBarTheme.tab
        assertEquals("image", tab.tabType)
        assertEquals("https://img.example/art.png", tab.tabImage)
        // The cover serves as both the normal and the highlighted image, and the highlight text
        // colour becomes the cursor colour.
        assertEquals("https://img.example/art.png", tab.tabHighlightImage)
        assertEquals("#0000ff", tab.cursorColor)
        assertEquals("lol", result.data!!.single().zone)
    }
}
