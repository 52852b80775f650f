package com.tencent.qt.module_information.data

import com.tencent.common.datasource.model.DataEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discovery tabs kept as JSON: routable tabs only, feed tabs told the algorithm choice, labels and red points by kind. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryDataSourceTest {

    @Test
    fun keptTabsAreRoutedLabelledAndMarked() {
        val json = """{"data":[{"name":"推荐","url":"valpage://feeds?urls=x"},{"name":"Gone","url":"valpage://discovery_nowhere"},
            {"name":"Guides","url":"valpage://rn_page?bundle=ValorantDataList&tab=1"},{"name":"Events","key":"activity","url":"valpage://news"}]}"""
        val result = DiscoveryDataSource(json).load(DataEvent(1), null).blockingFirst()

        assertTrue(result.isSuccess)
        val tabs = result.data.data
        assertEquals(listOf("最新", "Guides", "Events"), tabs.map { it.name })
        // the algorithm switch is off: feed tabs ask for the algorithm's picks
        assertEquals("valpage://feeds?urls=x&zm_disable_algo=1", tabs[0].url)
        assertEquals("valpage://news", tabs[2].url)
        assertNull(tabs[0].redPointTag)
        assertEquals("ValStrategyRedPoint", tabs[1].redPointTag)
        assertEquals("ValActiveCenterRedPoint", tabs[2].redPointTag)
    }

    @Test
    fun unreadableJsonGivesNoTabs() {
        val result = DiscoveryDataSource("{not json").load(DataEvent(1), null).blockingFirst()

        assertTrue(result.isSuccess)
        assertNull(result.data.data)
    }
}
