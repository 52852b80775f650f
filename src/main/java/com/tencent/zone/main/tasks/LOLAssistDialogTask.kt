/*
 * Starts the LOL assistant dialog check and then, depending on how that dialog closed, shows the
 * platform tips dialog or finishes. execute stores the callback, asks ILOLAssistService to check
 * the activity and adds a TipsDialogManager dismiss listener. The "event_lol_assist_dialog" topic
 * handler reads the close result. Both the tips dismissal and the handler's direct paths reach
 * complete, which unregisters and runs the callback.
 */
package com.tencent.zone.main.tasks

import android.view.ViewGroup
import com.tencent.common.log.Logger2
import com.tencent.game.lol.api.ILOLAssistService
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.zone.main.MainZoneHomeActivity
import com.tencent.zone.main.bottom_tab_tips.TipsDialogManager
import com.tencent.zone.main.bottom_tab_tips.ZoneType

internal class LOLAssistDialogTask(
    private val activity: MainZoneHomeActivity,
    private val rootView: ViewGroup?,
    private val condition: Condition
) : Task {

    private var completion: Runnable? = null

    override fun getDelay(): Long {
        return 300
    }

    /**
     * Registered at construction so the topic can arrive at any point after execute; complete is
     * the only place that unregisters.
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
        val service = ServiceLocator.getService(ILOLAssistService::class.java)
        service.checkLOLAssistExist(activity)
        val listener = object : TipsDialogManager.DismissListener {
            override fun onDismiss() {
                complete()
            }
        }
        TipsDialogManager.addDismissListener(listener)
    }

    private fun complete() {
        Logger2.info(TAG, "onCompleted")
        EventCenter.getInstance().unregister(this)
        if (completion != null) {
            completion!!.run()
        }
    }

    /**
     * Example: with assist_close "1" and lol_game_id "x", the tips show for game "x" and the task
     * waits for their dismissal. With "2" the task keeps waiting. With "0", a missing key or a
     * null map, it completes at once.
     */
    @TopicSubscribe(topic = "event_lol_assist_dialog")
    fun onLOLAssistDialogFinish(info: Map<String, String>?) {
        if (info != null) {
            Logger2.info(
                TAG,
                "接受LOL助手弹窗关闭事件：event_lol_assist_dialog  assist_close=" + info["assist_close"]
            )
            if (info["assist_close"] == "1") {
                val lolGameId = info["lol_game_id"]
                TipsDialogManager.show(ZoneType.PLAT, rootView, lolGameId)
            } else if (info["assist_close"] != "2") {
                complete()
            }
        } else {
            complete()
        }
    }

    companion object {
        private const val TAG = "LOLAssistDialogTask"
    }
}
