/*
 * Fetches notices for the home activity and finishes when a NoticeStub event arrives. The task
 * registers with EventCenter when it is built. execute stores the callback and asks NoticeHelper
 * to fetch for the activity. onNoticeFinish runs on the main thread and calls complete, which
 * unregisters and runs the callback.
 */
package com.tencent.zone.main.tasks

import com.tencent.common.log.Logger2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task
import com.tencent.zone.main.MainZoneHomeActivity
import com.tencent.zone.main.notice.NoticeHelper
import com.tencent.zone.main.notice.NoticeStub
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class NoticeTask(private val activity: MainZoneHomeActivity, private val condition: Condition) : Task {

    override fun getDelay(): Long {
        return 300
    }

    private var completion: Runnable? = null
    /**
     * One helper per task instance, created in init before the task registers for events.
     */
    private val noticeHelper: NoticeHelper

    init {
        noticeHelper = NoticeHelper()
        EventCenter.getInstance().register(this)
    }

    override fun execute(completion: Runnable?) {
        Logger2.info(TAG, "execute")
        this.completion = completion
        showNotice()
    }

    override fun canExecute(): Boolean {
        return condition.check()
    }

    private fun showNotice() {
        noticeHelper.fetchNotice(activity)
    }

    private fun complete() {
        Logger2.info(TAG, "onCompleted")
        EventCenter.getInstance().unregister(this)
        if (completion != null) {
            completion!!.run()
        }
    }

    /**
     * Any NoticeStub posted to EventCenter ends the task; the stub's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeFinish(noticeStub: NoticeStub) {
        complete()
    }

    companion object {
        private const val TAG = "NoticeTask"
    }
}
