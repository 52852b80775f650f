/*
 * Runs video recognition over a list of media clips one file at a time and collects per-clip
 * results into a map keyed by clip uuid. Callers enter through startDetect, which runs either a
 * KDA pass over whole clips or a KDA pass followed by a precise pass around each clip's last kill
 * point. multiDetect pulls one item at a time from a MultiDetectManager and calls itself again
 * from the listener until the last task, so items are handled in sequence. The two passes share
 * the recognizer held in gtRecognition and the same result map, and stopDetect stops and releases
 * that recognizer.
 */
package com.tencent.qtl_aicreate.template.edit.detect

import android.content.Context
import com.tencent.gametalkai.DetectStatusListener
import com.tencent.gametalkai.DetectType
import com.tencent.gametalkai.GTRecognition
import com.tencent.gametalkai.bean.DetectItem
import com.tencent.icreate.detect.bean.DetectItemInfo
import com.tencent.icreate.detect.bean.DetectResultModel
import com.tencent.icreate.detect.bean.DetectResultWrapper
import com.tencent.icreate.detect.bean.GameInfo
import com.tencent.common.log.Logger
import com.tencent.qtl_aicreate.template.ext.getResId
import com.tencent.videocut.model.MediaClip
import com.tencent.videocut.utils.GsonUtils
import com.tencent.videocut.utils.TimeUtils
import com.tencent.videocut.utils.VideoUtils

/**
 * 封装模板编辑实现识别
 */
object TemplateDetectHelper {
    const val TAG = "TemplateDetectHelper"
    /**
     * Created by startKDADetect and reused by the precise pass; it stays null until a KDA pass has
     * started.
     */
    private var gtRecognition: GTRecognition? = null

    /**
     * Sampling interval passed as timeIntervalMs when a whole clip is scanned for KDA.
     */
    private const val KDA_STEP_MS = 2000
    /**
     * Finer sampling interval used inside the short windows built around a kill point.
     */
    private const val PRECISE_STEP_MS = 500
    private const val QUARTER = 0.25f

    fun startDetect(
        context: Context,
        clips: List<MediaClip>,
        type: DetectType,
        callback: OnMultiClipsCallBack
    ) {
        // Any other detect type falls into the empty branch, so the callback is never invoked.
        when (type) {
            DetectType.LOLM_KDA_ROUGH,
            DetectType.LOLM_KDA_PRECISE -> startKDADetect(context.applicationContext, clips, type, callback)

            DetectType.LOLM_KDA_AND_PRECISE -> startKdaAndHero(context.applicationContext, clips, callback)
            else -> {

            }
        }
    }

    private fun startKDADetect(
        context: Context,
        clips: List<MediaClip>,
        type: DetectType,
        callback: OnMultiClipsCallBack
    ) {
        val detectResultMap = mutableMapOf<String, DetectResultWrapper>()
        val detectInfos: MutableList<DetectItemInfo> = mutableListOf()
        // Clips without a source path are left out, and each kept clip is scanned from 0 to its
        // full source duration.
        clips.forEach {
            val path = it.resource?.orgRes?.path
            val id = it.resource?.uuid
            if (!path.isNullOrEmpty()) {
                detectInfos.add(
                    DetectItemInfo(
                        startUs = 0,
                        endUs = it.resource?.orgRes?.sourceDuration ?: 0,
                        timeIntervalMs = KDA_STEP_MS,
                        path = path,
                        mediaClipUuid = id
                    )
                )
            }
        }
        // A new recognizer replaces any earlier one stored in the shared field.
        gtRecognition = GTRecognition()
        val detectManager = MultiDetectManager(detectInfos)
        multiDetect(context, detectManager, callback, type, detectResultMap)
    }

    private fun startKdaAndHero(
        context: Context,
        clips: List<MediaClip>,
        callback: OnMultiClipsCallBack
    ) {
        startKDADetect(context, clips, DetectType.LOLM_KDA_PRECISE, object : OnMultiClipsCallBack {
            override fun onFinish(detectResultMap: MutableMap<String, DetectResultWrapper>) {
                startPrecise(context, clips, detectResultMap, callback)
            }

            override fun onProcess(progress: Float, index: Int, total: Int) {
                // KDA pass covers the first half of the overall progress
                callback.onProcess(
                    (progress + index - 1) * (1f / total) * 1 / 2,
                    1,
                    1
                )
            }

            override fun onError(throwable: Throwable) {
                callback.onError(throwable)
            }
        })
    }

    internal fun startPrecise(
        context: Context,
        clips: List<MediaClip>,
        detectResultMap: MutableMap<String, DetectResultWrapper>,
        callback: OnMultiClipsCallBack
    ) {
        val preciseScope = mutableListOf<DetectItemInfo>()

        detectResultMap.forEach { (_, detectResult) ->
            val clipId = detectResult.id
            // Each result id must match some clip's getResId(), otherwise first throws
            // NoSuchElementException.
            val clip = clips.first { it.getResId() == clipId }
            val path = clip.resource?.orgRes?.path
            if (path != null) {
                // Builds a window from 2 s before to 2 s after the clip's last kill point. Clips
                // with no kill points add nothing.
                preciseScope.generateDetectItem(
                    detectResult.killPointList,
                    path,
                    detectResult.id,
                    TimeUtils.sToUs(2),
                    TimeUtils.sToUs(2)
                )
            }
        }

        // If no clip has a kill point, the KDA results are returned as the final result.
        if (preciseScope.isEmpty()) {
            callback.onFinish(detectResultMap)
            return
        }

        detectResultMap.forEach { (_, detectResult) ->
            val killList = detectResult.killPointList
            // Clearing the path keeps multiDetect's same-path lookup from reusing this KDA result
            // as a cache hit during the precise pass. handlePrecise writes the path back
            // afterward.
            if (killList?.isNotEmpty() == true) {
                detectResult.path = ""
            }
        }

        val detectManager = MultiDetectManager(preciseScope)
        multiDetect(
            context,
            detectManager,
            object : OnMultiClipsCallBack {
                override fun onFinish(detectResultMap: MutableMap<String, DetectResultWrapper>) {
                    callback.onFinish(detectResultMap)
                }

                override fun onProcess(progress: Float, index: Int, total: Int) {
                    callback.onProcess(
                        (progress + 2) * QUARTER,
                        1,
                        1
                    )
                }

                override fun onError(throwable: Throwable) {
                    callback.onError(throwable)
                }
            }, DetectType.LOLM_CONTENT_PRECISE, detectResultMap
        )
    }

    internal fun multiDetect(
        context: Context,
        detectManager: MultiDetectManager,
        callback: OnMultiClipsCallBack,
        detectType: DetectType,
        detectResultMap: MutableMap<String, DetectResultWrapper>
    ) {
        val detectInfo = detectManager.getNextValue()
        // Each queued item must carry a clip uuid, because the results are keyed by it.
        val uuid = detectInfo.mediaClipUuid!!
        val detectStatusListener = object : DetectStatusListener {
            override fun onDetectProgress(finishType: DetectType, progress: Float) {
                callback.onProcess(
                    detectManager.calProgress(progress, finishType, detectType),
                    detectManager.taskIndex,
                    detectManager.taskCount
                )
            }

            override fun onFinish(result: String) {
                Logger.e(TAG, "detectType:${detectType.name} result:$result")
                when (detectType) {
                    DetectType.LOLM_KDA_ROUGH,
                    DetectType.LOLM_KDA_PRECISE -> handleKdaResult(result, uuid, detectInfo.path, detectResultMap)

                    DetectType.LOLM_CONTENT_PRECISE -> handlePrecise(result, uuid, detectInfo.path, detectResultMap)

                    else -> {}
                }
                // Either the outer callback finishes or the next item starts, so only one
                // detection runs at a time.
                if (detectManager.isLastTask()) {
                    callback.onFinish(detectResultMap)
                } else {
                    multiDetect(context, detectManager, callback, detectType, detectResultMap)
                }
            }

            // A failed item leaves the map unchanged and the chain continues, so this listener
            // never passes the error to callback.onError.
            override fun onError(throwable: Throwable) {
                if (detectManager.isLastTask()) {
                    callback.onFinish(detectResultMap)
                } else {
                    multiDetect(context, detectManager, callback, detectType, detectResultMap)
                }
            }
        }
        // Reuse an earlier result for the same file instead of detecting it again
        val history = detectResultMap.filter { it.value.path == detectInfo.path }
        val cache = history.values.firstOrNull()
        if (cache != null) {
            // On a cache hit, the result is copied under this clip's uuid and finished at once,
            // without calling the recognizer. Passing an empty result makes handleKdaResult return
            // early because the entry now exists, and makes handlePrecise only restore the path.
            detectResultMap[uuid] = cache.copy(id = uuid)
            detectStatusListener.onFinish("")
        } else {
            // If stopDetect has cleared the recognizer, nothing starts and no listener callback
            // follows.
            gtRecognition?.startDetect(
                context,
                detectInfo.path,
                DetectItem(
                    TimeUtils.usToMs(detectInfo.startUs).toInt(),
                    TimeUtils.usToMs(detectInfo.endUs).toInt()
                ),
                detectInfo.timeIntervalMs,
                detectType,
                detectStatusListener
            )
        }
    }

    internal fun handlePrecise(
        result: String?,
        uuid: String,
        path: String,
        detectResultMap: MutableMap<String, DetectResultWrapper>
    ) {
        // Only an existing entry for this uuid is updated. A precise result for an unknown uuid is
        // dropped.
        val newDetectResult = GsonUtils.json2Obj(result, DetectResultModel::class.java)
        val detectResult = detectResultMap[uuid]

        detectResult?.run {
            // Restores the path cleared in startPrecise, so later items for the same file can
            // reuse this entry.
            this.path = path

            if (result?.isNotEmpty() == true) {
                // A non-empty result that fails to parse still replaces the events with an empty
                // list.
                this.events = newDetectResult?.events ?: mutableListOf()

                // A null gameInfo stays null, and a missing nickName becomes an empty string.
                gameInfo = gameInfo?.copy(
                    nickName = newDetectResult?.nickName ?: ""
                )
            }
        }
    }

    internal fun handleKdaResult(
        result: String,
        uuid: String,
        path: String,
        detectResultMap: MutableMap<String, DetectResultWrapper>
    ) {
        // An entry that already exists, such as one copied from the cache, is kept as it is.
        if (detectResultMap[uuid] != null) {
            return
        }
        val info = GsonUtils.json2Obj(result, KdaInfo::class.java)
        // The kda string is built as kill/death/assist, with 0 for missing fields. For example, 5,
        // 2 and 7 give "5/2/7", and an unparsable result gives "0/0/0".
        detectResultMap[uuid] = DetectResultWrapper(
            id = uuid,
            path = path,
            killPointList = info?.point ?: emptyList(),
            gameInfo = GameInfo(kda = "${info?.kill ?: 0}/${info?.death ?: 0}/${info?.assist ?: 0}")
        )
    }

    private fun MutableList<DetectItemInfo>.generateDetectItem(
        kdaList: List<Long>?,
        path: String,
        uuid: String,
        preAddUs: Long,
        endAddUs: Long
    ) {
        if (kdaList.isNullOrEmpty()) {
            return
        }
        val pathDuration = VideoUtils.getDurationUs(path)
        // Only the last entry of the list is used, with all times in microseconds.
        val lastKillUs = kdaList.last()
        val startUs = (lastKillUs - preAddUs).coerceAtLeast(0)
        // With the last kill at 1.5 s and both pads at 2 s, the window is max(-0.5 s, 0) = 0 to
        // min(3.5 s, file duration).
        val endUs = (lastKillUs + endAddUs).coerceAtMost(pathDuration)
        add(
            DetectItemInfo(
                startUs = startUs,
                endUs = endUs,
                timeIntervalMs = PRECISE_STEP_MS,
                path = path,
                mediaClipUuid = uuid
            )
        )
    }

    interface OnMultiClipsCallBack {
        fun onFinish(
            detectResultMap: MutableMap<String, DetectResultWrapper>
        )

        /**
         * The wrapped callbacks in this object always report index 1 of total 1, and their
         * progress already covers the whole job.
         */
        fun onProcess(progress: Float, index: Int, total: Int)

        fun onError(throwable: Throwable)
    }

    /**
     * Stops the running task and drops the recognizer, so the pending multiDetect steps start
     * nothing further.
     */
    fun stopDetect() {
        gtRecognition?.stopTask()
        gtRecognition = null
    }
}
