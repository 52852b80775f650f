/*
 * Checks three pure rules of the KDA detection code, each against hand-worked numbers: parsing the
 * rough pass's point list, merging time ranges, and turning points into scan windows. The handler
 * needs a listener to be built, so one that does nothing is passed in.
 */
package com.tencent.gametalkai.core

import com.tencent.gametalkai.DetectStatusListener
import com.tencent.gametalkai.DetectType
import com.tencent.gametalkai.bean.DetectItem
import com.tencent.gametalkai.common.KDAUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The KDA passes' rules: the rough pass's points, the windows scanned around them, the merging of ranges. */
@RunWith(RobolectricTestRunner::class)
class KdaPointsTest {

    /**
     * Turns items into start-to-end pairs so whole lists can be compared at once.
     */
    private fun spans(items: List<DetectItem>) = items.map { it.startMs to it.endMs }

    @Test
    fun roughResultGivesItsPointsAndNothingElse() {
        assertEquals(listOf(1200L, 5300L), KDAUtils.parseKDAResult("""{"point":[1200,5300]}"""))
        // A point value that isn't an array, a missing key, text that isn't JSON and empty text
        // all give an empty list rather than an exception.
        assertEquals(emptyList<Long>(), KDAUtils.parseKDAResult("""{"point":7}"""))
        assertEquals(emptyList<Long>(), KDAUtils.parseKDAResult("""{"kill":1}"""))
        assertEquals(emptyList<Long>(), KDAUtils.parseKDAResult("not json"))
        assertEquals(emptyList<Long>(), KDAUtils.parseKDAResult(""))
    }

    @Test
    fun overlappingAndTouchingRangesMergeInStartOrder() {
        // The ranges are given out of order. Sorted by start, 0–500 and 400–900 overlap and become
        // 0–900, while 1000–1200 and 1200–1300 touch at 1200 and become 1000–1300. The gap from
        // 900 to 1000 keeps the two results apart.
        val merged = KDAUtils.merge(arrayListOf(DetectItem(1000, 1200), DetectItem(400, 900), DetectItem(0, 500),
            DetectItem(1200, 1300)))
        assertEquals(listOf(0 to 900, 1000 to 1300), spans(merged))
        assertEquals(emptyList<Pair<Int, Int>>(), spans(KDAUtils.merge(arrayListOf())))
    }

    @Test
    fun pointsBecomeWindowsAndAPointInsideAWindowWidensIt() {
        val handler = DetectHandler(object : DetectStatusListener {
            override fun onDetectProgress(type: DetectType?, progress: Float) {}
            override fun onFinish(result: String?) {}
            override fun onError(throwable: Throwable?) {}
        })
        val windows = handler.generateDetectItemList(listOf(65_000L, 120_000L, 1_000L, 700_000L), 2, 100)
        // The windows are in seconds: 4 before to 100 after each point, with the start floored at
        // 0. For example, 700 s gives 696–800 and 1 s gives 0–101. 65 s gives 61–165, and the next
        // point, 120 s, lies inside it, so that window widens to 220. Windows keep the order of
        // the input points and are not sorted.
        assertEquals(listOf(61 to 220, 0 to 101, 696 to 800), spans(windows))
    }
}
