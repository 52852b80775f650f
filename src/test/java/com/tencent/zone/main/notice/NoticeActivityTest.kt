package com.tencent.zone.main.notice

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.blankj.utilcode.util.GsonUtils
import com.tencent.kit.cache.store.CacheManager
import com.tencent.zone.main.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** The home notice shows its picture with the "don't remind" box; closing it remembers the choice and ends the notice. */
@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {
    private var finished = 0

    @Subscribe
    fun onNoticeFinish(stub: NoticeStub) {
        finished++
    }

    @Test
    fun noticeRemembersDontRemindAndSignalsItsEndWhenClosed() {
        val started = launch("\"article_id\":\"n1\",\"imageUrl\":\"https://img.example/n1.png\"," +
            "\"intent\":\"valpage://no_such_page\",\"needHide\":\"1\",\"isHide\":\"0\"", "86400")
        assertEquals(NoticeActivity.mRequestCode, started.requestCode)

        EventBus.getDefault().register(this)
        try {
            val controller = Robolectric.buildActivity(NoticeActivity::class.java, started.intent).setup()
            val page = controller.get()
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.picture).visibility)
            val box = page.findViewById<CheckBox>(R.id.checkBox_pic)
            assertEquals(View.VISIBLE, box.visibility)
            box.performClick()
            assertTrue(CacheManager.getInstance().get("NoticeDisplayn1", false))

            page.findViewById<View>(R.id.notice_close_pic).performClick()
            assertTrue(page.isFinishing)
            assertEquals("86400", CacheManager.getInstance().get("home_notice_last_not_remind_ts", ""))
            controller.pause().stop().destroy()
            assertEquals(1, finished)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }

    /** A tap on the notice's picture opens its compatible link when its own link opens nothing, and ends the notice. */
    @Test
    fun pictureTapFallsBackToTheCompatibleLink() {
        val started = launch("\"article_id\":\"n2\",\"imageUrl\":\"https://img.example/n2.png\"," +
            "\"intent\":\"valpage://no_such_page\",\"compatibleUrl\":\"valpage://setting\"", "1")
        val page = Robolectric.buildActivity(NoticeActivity::class.java, started.intent).setup().get()
        page.findViewById<View>(R.id.fl_jump).performClick()
        assertEquals("valpage://setting", shadowOf(page).nextStartedActivity.dataString)
        assertTrue(page.isFinishing)
    }

    /** Launches the notice of the given JSON fields from a host page, with the given last-shown time; what the host started. */
    private fun launch(fields: String, ts: String): ShadowActivity.IntentForResult {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NoticeActivity.launch(host, GsonUtils.fromJson("{$fields}", Notice::class.java), ts)
        return shadowOf(host).nextStartedActivityForResult
    }
}
