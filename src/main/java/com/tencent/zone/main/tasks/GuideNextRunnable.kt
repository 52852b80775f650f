package com.tencent.zone.main.tasks

import com.tencent.common.log.Logger2
import java.lang.ref.WeakReference

/** Tries the guide again a moment after an already-shown one (the task is held weakly). */
internal class GuideNextRunnable(task: UserGuideTask) : Runnable {
    private val task = WeakReference(task)

    override fun run() {
        Logger2.info("UserGuideTask", "guide next")
        task.get()?.tryShowGuide()
    }
}
