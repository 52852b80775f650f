package com.tencent.chat_room.task

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A task's countdown shows the time left (hours only when there are some) and, once it runs out, the expired text and its end listener (not again for a deadline already past). */
@RunWith(RobolectricTestRunner::class)
class CountDownTimeTextViewTest {
    @Test
    fun showsTimeLeftThenEnds() {
        val view = CountDownTimeTextView(RuntimeEnvironment.getApplication())
        var ended = 0
        view.onCountDownEndListener = { ended++ }

        view.startCountDown(System.currentTimeMillis() + 65_500)
        ShadowLooper.idleMainLooper()
        assertEquals("01:05", view.text.toString())
        val now = System.currentTimeMillis()
        view.resetTimestamp(now, now + 3_725_500)
        ShadowLooper.idleMainLooper()
        assertEquals("1:02:05", view.text.toString())
        assertEquals(0, ended)

        view.startCountDown(System.currentTimeMillis() - 1)
        ShadowLooper.idleMainLooper()
        assertEquals("00:00", view.text.toString())
        assertEquals(1, ended)
        view.startCountDown(System.currentTimeMillis() - 1)
        ShadowLooper.idleMainLooper()
        assertEquals(1, ended)
    }
}
