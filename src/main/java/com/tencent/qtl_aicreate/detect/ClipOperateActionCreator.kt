/*
 * Splits the last media clip into plain and highlight segments around detected time points,
 * working in microseconds taken from the game config. Each point not yet handled gets a window
 * that starts before the point and ends after it, and the window grows to absorb following points
 * that fall inside it or close to it. The window cuts the clip at the end of the list into an
 * optional leading clip, a highlight clip and an optional trailing clip, and the clip then at the
 * end is cut for the next point. A list that already holds a highlight clip is returned unchanged.
 */
package com.tencent.qtl_aicreate.detect

import com.tencent.icreate.render.ext.msToUs
import com.tencent.qtl_aicreate.common.SDKConfigHelper
import com.tencent.qtl_aicreate.template.ext.setCurResValue
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.template.TimeRange
import java.util.UUID

const val DEFAULT_START_DURATION_MS = 10000
const val DEFAULT_END_DURATION_MS = 5000
const val DEFAULT_NEAR_POINT_TIME_MS = 5000

/**
 *
 * 特殊将视频时间点分割
 * 给首个highlight开始时间到确定高光时间点前面插入普通片段
 * 检测点定位为裁剪点
 * 给最后一个高光尾部插入普通片段
 * 各个highLight之间在裁剪出普通片段
 */
fun divideVideoByHighlight(
    oldMediaClips: List<MediaClip>,
    pointPositionList: List<Long>?
): List<MediaClip> {
    val homeConfig = SDKConfigHelper.getGameConfig(
        "166"
    )

    // The config must carry aiCreateConfig, or these !! throw before the empty-list check below is
    // reached.
    val startForwardTimeUs = msToUs(homeConfig.aiCreateConfig!!.editorForwardTimeBeforeKill)
    val endForwardTimeUs = msToUs(homeConfig.aiCreateConfig!!.editorMaxDoubleKillInterval)
    val nearPositionTime = msToUs(DEFAULT_NEAR_POINT_TIME_MS)

    if (pointPositionList.isNullOrEmpty())
        return oldMediaClips

    // 只需要切一次
    var isClipNow = false
    oldMediaClips.forEach {
        if (it.isHighlightClip)
            isClipNow = true
    }
    if (isClipNow) {
        // 已经切过一次
        return oldMediaClips
    }

    val newMediaClips: MutableList<MediaClip> = oldMediaClips.toMutableList()

    var clipPositionIndex = -1
    pointPositionList.forEachIndexed { pointIndex, startPosition ->
        val oldMediaClip = newMediaClips.last()
        val oldMediaClipIndex = newMediaClips.indexOf(oldMediaClip)
        val oldResource = oldMediaClip.resource!!
        // Points absorbed into an earlier window were recorded in clipPositionIndex and produce no
        // clip of their own.
        if (pointIndex <= clipPositionIndex) {
            // 该区域已经被剪切，则不处理
            return@forEachIndexed
        }
        val startTime = oldResource.orgRes?.selectStart!!
        val endTime = oldResource.orgRes?.selectDuration!! + startTime
        // Example: a point at 30 s with a 10 s lead gives 20 s; if the source selection starts at
        // 25 s, the start is clamped to 25 s.
        var highlightStartTime = startPosition - startForwardTimeUs
        if (highlightStartTime < startTime) {// 不能小于源视频的开始时间
            highlightStartTime = startTime
        }
        var highlightEndTime = startPosition + endForwardTimeUs
        if (highlightEndTime > endTime) {// 不能大于源视频的时间
            highlightEndTime = endTime
        }
        if (pointIndex + 1 < pointPositionList.size) {
            for (j in pointIndex + 1 until pointPositionList.size) {
                val nextStartPosition = pointPositionList[j]
                // Example with a 5 s near time: the window ends at 35 s and the next point is at
                // 33 s, so the end becomes max(35, 38) = 38 s. A point at 41 s is 3 s past the
                // end, so the end becomes 46 s, capped at the source end. A point at 60 s stops
                // the scan.
                if (highlightEndTime > nextStartPosition) {
                    if (nextStartPosition + nearPositionTime > highlightEndTime) {
                        // 下一个highLight结束时间比当前的highLight结束时间还远
                        highlightEndTime = nextStartPosition + nearPositionTime
                    }
                } else if (nextStartPosition - highlightEndTime <= nearPositionTime) {// 将后续几个连接在一块
                    // 两个highlight距离小余阈值
                    highlightEndTime = nextStartPosition + nearPositionTime
                    if (highlightEndTime > endTime) {// 不能大于源视频的时间
                        highlightEndTime = endTime
                    }
                } else {
                    break
                }
                // Records the last absorbed point so the outer loop skips every point up to this
                // index.
                clipPositionIndex = j
            }
        }
        val firstClipStartTime = oldResource.orgRes!!.selectStart
        // Zero when the highlight start was clamped to the source start, and the leading clip is
        // then dropped.
        val firstClipDuration = (highlightStartTime - startTime).toLong()
        val firstMediaClip = oldMediaClip.copy(
            resource = oldResource.setCurResValue(
                oldResource.orgRes!!.selectStart,
                firstClipDuration
            ).copy(
                id = UUID.randomUUID().toString(),
                scaleDuration = firstClipDuration
            ),
            timeRange = TimeRange(
                startTime = firstClipStartTime,
                duration = firstClipDuration
            )
        )
        val highLightClipStartTime = highlightStartTime.toLong()
        val highLightClipDuration = (highlightEndTime - highlightStartTime).toLong()
        val highLightClip = oldMediaClip.copy(
            resource = oldResource.setCurResValue(
                highlightStartTime,
                highLightClipDuration
            ).copy(
                id = UUID.randomUUID().toString(),
                scaleDuration = highLightClipDuration
            ),
            timeRange = TimeRange(
                startTime = highLightClipStartTime,
                duration = highLightClipDuration
            ),
            isHighlightClip = true
        )
        val endClipStartTime = highlightEndTime.toLong()
        val endClipDuration = (endTime - highlightEndTime).toLong()
        val endMediaClip = oldMediaClip.copy(
            resource = oldResource.setCurResValue(
                highlightEndTime,
                endClipDuration
            ).copy(
                id = UUID.randomUUID().toString(),
                scaleDuration = endClipDuration
            ),
            timeRange = TimeRange(
                startTime = endClipStartTime,
                duration = endClipDuration
            )
        )
        // With no leading part, the highlight replaces the old clip in place; otherwise the
        // leading clip takes its slot and the highlight is appended.
        if (firstMediaClip.resource?.scaleDuration!! > 0) {
            newMediaClips[oldMediaClipIndex] = firstMediaClip
            newMediaClips.add(highLightClip)
        } else {
            newMediaClips[oldMediaClipIndex] = highLightClip
        }
        if (endMediaClip.resource?.scaleDuration!! > 0) {
            newMediaClips.add(endMediaClip)
        }
    }
    return newMediaClips
}
