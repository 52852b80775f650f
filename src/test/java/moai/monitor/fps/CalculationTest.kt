package moai.monitor.fps

import org.junit.Assert.assertEquals
import org.junit.Test

/** Frame gaps longer than one interval count as skipped frames; the share of frames in janks of two or more rates the run. */
class CalculationTest {
    private val config = FpsConfig(60f, 0.02f, 0.1f)
    private val ms = 1_000_000L

    @Test
    fun skippedFramesAndJankRating() {
        // gaps of 16, 50 and 17 ms at a 17 ms interval: only the 50 ms gap skips (2 frames)
        assertEquals(listOf(2), Calculation.computeFrameDurations(config, listOf(0L, 16 * ms, 66 * ms, 83 * ms)))
        assertEquals(emptyList<Int>(), Calculation.computeFrameDurations(config, listOf(5 * ms)))

        val second = listOf(0L, 1000 * ms) // 60 frames expected
        val medium = Calculation.evaluateJankMetric(config, second, listOf(2, 1, 1))
        assertEquals(Calculation.Metric.MEDIUM, medium.key)
        assertEquals(56L, medium.value)
        assertEquals(Calculation.Metric.BAD, Calculation.evaluateJankMetric(config, second, listOf(3, 3)).key)
        assertEquals(Calculation.Metric.GOOD, Calculation.evaluateJankMetric(config, second, listOf(1)).key)
    }
}
