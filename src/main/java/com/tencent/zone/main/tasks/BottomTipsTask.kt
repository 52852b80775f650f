/*
 * Shows the platform bottom-tab tips over rootView and finishes when those tips are dismissed.
 * execute keeps the completion callback, adds a BottomTabTips dismiss listener and then shows the
 * tips. The listener calls complete, which runs the stored callback.
 */
package com.tencent.zone.main.tasks

import android.view.ViewGroup
import com.tencent.common.log.Logger2
import com.tencent.mlol.thread.task.Condition
import com.tencent.mlol.thread.task.Task
import com.tencent.zone.main.bottom_tab_tips.BottomTabTips
import com.tencent.zone.main.bottom_tab_tips.ZoneType

open class BottomTipsTask(private val rootView: ViewGroup?, private val condition: Condition) :
    Task {

    private var completion: Runnable? = null

    override fun getDelay(): Long {
        return 300
    }

    override fun canExecute(): Boolean {
        return condition.check()
    }

    override fun execute(completion: Runnable?) {
        this.completion = completion
        Logger2.info(TAG, "execute")
        val listener = object : BottomTabTips.DismissListener {
            override fun onDismiss() {
                complete()
            }
        }
        // The listener is added before show, so a dismissal that fires during show still reaches
        // complete.
        BottomTabTips.addDismissListener(listener)
        BottomTabTips.show(ZoneType.PLAT, rootView)
    }

    private fun complete() {
        Logger2.info(TAG, "onCompleted")
        if (completion != null) {
            completion!!.run()
        }
    }

    companion object {
        private const val TAG = "BottomTipsTask"
    }
}
