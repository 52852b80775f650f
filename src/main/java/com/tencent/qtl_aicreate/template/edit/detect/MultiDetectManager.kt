/*
 * Takes detection items off the front of a list, one per task, and maps each task's stage progress
 * onto overall progress. getNextValue must run before calProgress, since it advances taskIndex.
 */
package com.tencent.qtl_aicreate.template.edit.detect

import com.tencent.gametalkai.DetectType
import com.tencent.icreate.detect.bean.DetectItemInfo

class MultiDetectManager(
    var detectItemList: MutableList<DetectItemInfo> = mutableListOf(),
    var taskIndex: Int = 0,
    var taskCount: Int = detectItemList.size,
) {
    fun getNextValue(): DetectItemInfo {
        taskIndex++

        return if (detectItemList.isEmpty()) {
            // An empty list still advances taskIndex and yields a zeroed placeholder item.
            DetectItemInfo(0L, 0L, 0, "", "")
        } else {
            detectItemList.removeAt(0)
        }
    }

    fun isLastTask(): Boolean {
        return detectItemList.isEmpty()
    }

    fun calProgress(stageProgress: Float, finishType: DetectType, detectType: DetectType): Float {
        val partProgress = 1.0f / taskCount
        // With 4 tasks, task 2 at 0.5 gives (2-1+0.5)*0.25 = 0.375. A taskCount of 0 makes
        // partProgress infinite.
        var currentProgress = (taskIndex - 1 + stageProgress) * partProgress

        //特殊处理LOL
        val isLolHandle =
            (detectType == DetectType.LOLM_KDA_PRECISE) //当前是LOL算法+精检
        if (isLolHandle) {
            if (finishType == DetectType.ROUND_KDA_ROUGH) {
                currentProgress /= 2f
            } else if (finishType == DetectType.ROUND_KDA_PRECISE) {
                currentProgress = 0.5f + (currentProgress / 2f)
            }
        }
        return currentProgress
    }
}
