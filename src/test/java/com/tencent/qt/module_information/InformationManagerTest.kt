package com.tencent.qt.module_information

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.qt.module_information.view.viewbuild.HotRankItem
import com.tencent.qt.module_information.view.viewbuild.NormalFeedPortraitItem
import com.tencent.qt.module_information.view.viewbuild.NormalInfoItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start registers the feed cards: an entity of a card type gets its card, the water-flow one under its key. */
@RunWith(RobolectricTestRunner::class)
class InformationManagerTest {

    @Test
    fun startRegistersTheCardOfEachFeedType() {
        val app = RuntimeEnvironment.getApplication()
        val factory = LegoItemFactory.getInstance()

        assertTrue(factory.build(app, SimpleInfoEntity.HotRankInfoEntity109(), null) is HotRankItem)
        assertTrue(factory.build(app, SimpleInfoEntity.NormalInfoEntity(), null) is NormalInfoItem)
        assertTrue(factory.build(app, SimpleInfoEntity.NormalInfoEntity(), "waterFlow") is NormalFeedPortraitItem)
    }
}
