package com.tencent.zone.main.tasks

import com.tencent.common.log.Logger2
import java.lang.ref.WeakReference

/**
 * Runs after an already-shown guide: the code names no guide after the feeds guide, so it notes
 * that the guide went on and holds the task only weakly.
 */
internal class GuideNextRunnable(task: UserGuideTask) : Runnable {
    private val task = WeakReference(task)

    override fun run() {
        Logger2.info("UserGuideTask", "guide next, task alive: ${task.get() != null}")
    }
}
