package com.tencent.mlol.core

import android.content.Context
import com.tencent.mlol.MlolManager

/**
 * A queue of startup tasks. start runs every task queued so far, once, through MlolManager.taskRunner;
 * tasks added later wait for the next start. Task classes are created only when they run.
 */
open class TaskInitializer(private val group: String, private val async: Boolean = false) {
    private val pending = ArrayList<() -> StartupTask>()

    fun addTask(task: StartupTask): TaskInitializer {
        synchronized(pending) { pending.add { task } }
        return this
    }

    fun addTaskClass(taskClass: Class<out StartupTask>): TaskInitializer {
        synchronized(pending) { pending.add { taskClass.getDeclaredConstructor().newInstance() } }
        return this
    }

    fun start(context: Context) {
        val creators = synchronized(pending) {
            val copy = ArrayList(pending)
            pending.clear()
            copy
        }
        MlolManager.taskRunner.run(group, context, creators.map { it() }, async)
    }
}
