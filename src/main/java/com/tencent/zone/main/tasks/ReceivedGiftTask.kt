package com.tencent.zone.main.tasks

import android.content.Context
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task

internal class ReceivedGiftTask(
    private val context: Context,
    private val condition: Condition
) : Task {

    override fun getDelay(): Long {
        return 500
    }

    override fun canExecute(): Boolean {
        return condition.check()
    }

    override fun execute(completion: Runnable?) {
        ActivityRouteManager.getInstance().jump(context, "valaction://checkReceivedGift")
        // Completion runs as soon as jump() returns. Nothing from the checkReceivedGift route is
        // waited for.
        completion?.run()
    }
}
