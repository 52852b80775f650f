/*
 * The test registers itself with EventCenter around a single startUpgrade call and counts the
 * SoftUpdate events posted. It then checks that no activity was started.
 */
package com.tencent.qt.module_appupdate

import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.module_appupdate.soft_update.SoftUpdate
import com.tencent.qt.module_appupdate.soft_update.ZMUpgradeManager
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The update check at the start ends with a SoftUpdate event; without a newer release no dialog opens. */
@RunWith(RobolectricTestRunner::class)
class ZMUpgradeManagerTest {
    private var finished = 0

    @Subscribe
    fun onCheckUpdateFinish(softUpdate: SoftUpdate) {
        // Counts SoftUpdate events while the test object is registered.
        finished++
    }

    @Test
    fun checkEndsWithSoftUpdateAndNoDialog() {
        val app = RuntimeEnvironment.getApplication()
        EventCenter.getInstance().register(this)
        try {
            ZMUpgradeManager.startUpgrade(app)
        } finally {
            EventCenter.getInstance().unregister(this)
        }
        // One event arrives before startUpgrade returns, so the check ends within that call.
        assertEquals(1, finished)
        // A null next started activity means the update confirm screen was not opened.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
