package com.tencent.mlol.community.api.report

import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties

/** Reports a community task reward pushed by the server: whether it was given, the task and the reward. */
object TaskRewardReport {
    @JvmStatic
    fun report(success: Boolean, title: String?, content: String?) {
        MtaHelper.traceEvent("task_reward", Properties().apply {
            setProperty("success", success.toString())
            setProperty("title", title ?: "")
            setProperty("content", content ?: "")
        })
    }
}
