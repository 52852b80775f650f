/*
 * Calls the KDA detection helper with a video path that has no file, using a callback that records
 * every call by name. It then runs the main looper and expects the helper's path-error toast and
 * an empty record.
 */
package com.tencent.icreate

import com.blankj.utilcode.util.Utils
import com.tencent.gametalkai.DetectType
import com.tencent.icreate.detect.DetectHelper
import com.tencent.icreate.detect.bean.DetectResultWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** KDA detection refuses a video path that has no file: the user is told, and no detection runs. */
@RunWith(RobolectricTestRunner::class)
class DetectHelperTest {

    @Test
    fun missingVideoIsRefused() {
        // The utility library is given the application before the helper is called.
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        // The file doesn't exist, so everything after the path, including the 0–10000 range and
        // the step, goes unused.
        DetectHelper.startDetect(activity, "/no/such/video.mp4", DetectType.LOLM_CONTENT_PRECISE, 0, 10_000,
            DetectHelper.PRECISE_STEP, object : DetectHelper.OnDetectCallback {
                // Each callback adds its own name, so any call at all, even just progress, leaves
                // the list non-empty.
                override fun onProcess(progress: Float) {
                    events.add("progress")
                }

                override fun onFinish(detectResult: String?, realResultList: List<DetectResultWrapper>) {
                    events.add("finish")
                }

                override fun onError(throwable: Throwable?) {
                    events.add("error")
                }
            })
        // Runs anything the helper posted to the main thread, including the toast, before the
        // checks below.
        ShadowLooper.idleMainLooper()

        assertEquals("路径异常", ShadowToast.getTextOfLatestToast())
        // None of the three callbacks ran, so the caller hears nothing back: the toast is the only
        // outcome.
        assertTrue(events.isEmpty())
    }
}
