/*
 * Asks ITFTGiftService to check for a TFT gift dialog on the activity, and finishes when the
 * "event_tft_gift_dialog" topic is received. The task registers with EventCenter when it is built.
 * execute stores the callback and starts the check, and the topic handler calls complete, which
 * unregisters and runs the callback.
 */
package com.tencent.zone.main.tasks

import com.tencent.common.log.Logger2
import com.tencent.game.tft.api.ITFTGiftService
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.zone.main.MainZoneHomeActivity

internal class TFTGiftDialogTask(
    private val activity: MainZoneHomeActivity,
    private val condition: Condition
) : Task {

    private var completion: Runnable? = null

    override fun getDelay(): Long {
        return 300
    }

    /**
     * Registration comes before execute, so a topic posted while the check runs can still reach
     * this object.
     */
    init {
        EventCenter.getInstance().register(this)
    }

    override fun canExecute(): Boolean {
        return condition.check()
    }

    override fun execute(completion: Runnable?) {
        this.completion = completion
        Logger2.info(TAG, "execute")
        val service = ServiceLocator.getService(ITFTGiftService::class.java)
        service.checkTFTGiftExist(activity)
    }

    private fun complete() {
        Logger2.info(TAG, "onCompleted")
        EventCenter.getInstance().unregister(this)
        if (completion != null) {
            completion!!.run()
        }
    }

    @TopicSubscribe(topic = "event_tft_gift_dialog")
    fun onTFTGiftDialogFinish() {
        complete()
    }

    companion object {
        private const val TAG = "TFTGiftDialogTask"
    }
}
