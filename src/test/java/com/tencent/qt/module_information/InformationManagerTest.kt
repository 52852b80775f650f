package com.tencent.qt.module_information

import com.tencent.info.data.FeedDataManager
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.qt.module_information.view.viewbuild.HotRankItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start registers the feed card types: a feed of a type parses to its entity and gets its card. */
@RunWith(RobolectricTestRunner::class)
class InformationManagerTest {

    @Test
    fun startRegistersTheCardOfAFeedType() {
        val app = RuntimeEnvironment.getApplication()
        val entity = FeedDataManager.getInstance().parseEntity(
            "{\"feedBase\":{\"layoutType\":\"109\"},\"feedNews\":{\"body\":[{\"title\":\"Top\"}]}}")

        assertTrue(entity is SimpleInfoEntity.HotRankInfoEntity109)
        assertTrue(LegoItemFactory.createItem(app, entity) is HotRankItem)
    }
}
