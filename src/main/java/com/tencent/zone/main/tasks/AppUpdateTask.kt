/*
 * Runs the app upgrade check as one step in a task sequence and signals the step's end through the
 * completion callback. The task registers with EventCenter when it is built. execute stores the
 * callback and starts ZMUpgradeManager, and the SoftUpdate handler later calls complete, which
 * unregisters and runs the callback. Below Android M no upgrade starts and complete runs at once.
 */
package com.tencent.zone.main.tasks

import android.content.Context
import android.os.Build
import com.tencent.common.log.Logger2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task
import com.tencent.qt.module_appupdate.soft_update.SoftUpdate
import com.tencent.qt.module_appupdate.soft_update.ZMUpgradeManager
import org.greenrobot.eventbus.Subscribe

internal class AppUpdateTask(private val context: Context, private val condition: Condition) :
    Task {

    /**
     * Set by execute and null before that, so a complete call that comes earlier only unregisters.
     */
    private var completion: Runnable? = null

    override fun getDelay(): Long {
        return 0
    }

    init {
        EventCenter.getInstance().register(this)
    }

    override fun execute(completion: Runnable) {
        Logger2.info(TAG, "execute")
        this.completion = completion
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ZMUpgradeManager.startUpgrade(context)
        else
            complete()
    }

    override fun canExecute(): Boolean {
        return condition.check()
    }

    /**
     * Any SoftUpdate posted to EventCenter ends the task, whatever it contains.
     */
    @Subscribe
    fun onCheckUpdateFinish(softUpdate: SoftUpdate) {
        complete()
    }

    private fun complete() {
        Logger2.info(TAG, "onCompleted")
        EventCenter.getInstance().unregister(this)
        if (completion != null) {
            completion!!.run()
        }
    }

    companion object {
        private const val TAG = "AppUpdateTask"
    }
}
