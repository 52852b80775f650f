/*
 * Runs GTRecognition content detection over one or more time ranges of a video file, and reports
 * progress, result or error to an OnDetectCallback. The single-range startDetect wraps its bounds
 * in a one-item list and hands off to the list version. The list version converts the microsecond
 * ranges to millisecond DetectItems for the engine. For LOLM_CONTENT_PRECISE, the JSON result is
 * parsed, each event is clamped to a window inside its source range, and events are grouped by
 * source path. That grouped JSON replaces the raw string sent to the callback. Only the latest
 * recognizer is held, and stopDetect acts on that one.
 */
package com.tencent.icreate.detect

import android.app.Activity
import android.content.Context
import android.os.Build
import com.tencent.gametalkai.DetectStatusListener
import com.tencent.gametalkai.DetectType
import com.tencent.gametalkai.GTRecognition
import com.tencent.gametalkai.bean.DetectItem
import com.tencent.icreate.detect.bean.DetectEvents
import com.tencent.icreate.detect.bean.DetectItemInfo
import com.tencent.icreate.detect.bean.DetectResultModel
import com.tencent.icreate.detect.bean.DetectResultWrapper
import com.tencent.icreate.detect.bean.GameInfo
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.common.log.Logger
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.videocut.utils.GsonUtils
import com.tencent.videocut.utils.TimeUtils
import kotlin.math.max
import kotlin.math.min

@Suppress("MemberVisibilityCanBePrivate")
object DetectHelper {
    const val TAG = "DetectHelper"
    const val TAG_TIME = "DetectTime"

    const val CLS_OTHER = "0"
    const val CLS_LOLM = "1"
    const val CLS_LOL = "2"
    const val CLS_TFT = "3"
    const val CLS_JK = "4"
    const val CLS_JK_PAD = "5"
    const val CLS_KEY = "gameid"
    private const val TIME_10_000_MS = 10 * 1000
    private const val TIME_5_00_MS = 500
    private const val TIME_2_000_MS = 2 * 1000
    const val TIME_5_000_MS = 5 * 1000
    /**
     * This and TIME_5_000_MS pad an event's start and end in adjustTime before clamping to the
     * source range.
     */
    private const val TIME_15_000_MS = 15 * 1000
    /**
     * Step sizes in milliseconds; PRECISE_STEP is what the success log passes to reportTime,
     * whatever stepMs was used.
     */
    const val ROUGH_STEP = 2000
    const val PRECISE_STEP = 500
    /**
     * Replaced by every call to the list startDetect; stopDetect stops it and clears it to null.
     */
    private var gtRecognition: GTRecognition? = null
    /**
     * Written only by detectSuccessLog, which sets it to the elapsed time and resets it to 0 once
     * logged.
     */
    private var detectTime = 0L

    fun startGameCls(context: Context, videoPath: String, callback: OnDetectCallback) {
    }

    fun startDetect(
        activity: Activity,
        filePath: String?,
        type: DetectType,
        startMs: Int,
        endMs: Int,
        stepMs: Int,
        onDetectCallback: OnDetectCallback
    ) {
        val rangeList: ArrayList<DetectItemInfo> = arrayListOf()
        DetectItemInfo(
            startUs = TimeUtils.msToUs(startMs),
            endUs = TimeUtils.msToUs(endMs),
            timeIntervalMs = stepMs,
            path = filePath ?: ""
        ).let {
            rangeList.add(it)
        }
        startDetect(activity, filePath, type, rangeList, stepMs, onDetectCallback)
    }

    fun startDetect(
        activity: Activity,
        filePath: String?,
        type: DetectType,
        rangeList: List<DetectItemInfo>,
        stepMs: Int,
        callback: OnDetectCallback
    ) {
        // When checkFilePath returns true, only a toast is shown: no recognizer is created and no
        // callback method is called.
        if (IcVideoUtils.checkFilePath(filePath)) {
            ToastUtil.show("路径异常")
            return
        }

        gtRecognition = GTRecognition()
        // The engine takes Int milliseconds, so each microsecond bound goes through usToMs and is
        // then narrowed to Int.
        val serviceRangeList = rangeList.map {
            DetectItem(TimeUtils.usToMs(it.startUs).toInt(), TimeUtils.usToMs(it.endUs).toInt())
        }

        // Taken before the engine starts, so the cost logged on finish or error covers the whole
        // detection.
        val startTime = System.currentTimeMillis()
        Logger.e(TAG, "openStartDetect")
        gtRecognition?.startDetect(
            activity,
            filePath,
            serviceRangeList,
            stepMs,
            type,
            object : DetectStatusListener {
                override fun onDetectProgress(type: DetectType?, progress: Float) {
                    callback.onProcess(progress)
                }

                override fun onFinish(result: String?) {
                    Logger.e(TAG, "Detect_onFinish")
                    var detectResult = result
                    val detectResultList = arrayListOf<DetectResultWrapper>()
                    // Only the precise type is post-processed; for other types the callback gets
                    // the raw string and an empty list.
                    if (type == DetectType.LOLM_CONTENT_PRECISE) {
                        // The original rangeList is used here rather than serviceRangeList,
                        // because only it carries the path needed for grouping.
                        detectResultList.addAll(handleDetectResult(result, rangeList))
                        detectResult = GsonUtils.obj2Json(detectResultList)
                    }
                    // The result is logged before the callback sees it, so the log shows exactly
                    // what the caller receives.
                    detectSuccessLog(filePath, type, detectResult, startTime, stepMs, 0, 0)
                    callback.onFinish(detectResult, detectResultList)
                }

                override fun onError(throwable: Throwable?) {
                    Logger.e(TAG, "Detect_onError")
                    callback.onError(throwable)
                    detectErrorLog(filePath, type, startTime, 0, 0, stepMs, throwable?.message)
                }

            }
        )
    }

    fun stopDetect() {
        // The safe call makes this a no-op when no detection has been started.
        gtRecognition?.stopTask()
        gtRecognition = null
    }

    private fun detectErrorLog(
        filePath: String?,
        detectType: DetectType,
        startTime: Long,
        detectStartMs: Int,
        detectEndMs: Int,
        stepMs: Int,
        message: String?
    ) {
        Logger.e(
            TAG,
            "recognize failed. Message: $message"
        )
        val costTime = System.currentTimeMillis() - startTime
        reportTime(
            filePath,
            detectType,
            costTime,
            detectStartMs,
            detectEndMs,
            stepMs
        )
        Logger.e(
            TAG_TIME,
            "识别地址=$filePath,识别类型=$detectType,识别耗时=$costTime,startMs=$detectStartMs,endMs=$detectEndMs,stepMs=$stepMs"
        )
    }

    private fun detectSuccessLog(
        filePath: String?,
        detectType: DetectType,
        result: String?,
        startTime: Long,
        stepMs: Int,
        detectStartMs: Int,
        detectEndMs: Int
    ) {
        Logger.e(
            TAG,
            "onFinish===$result"
        )
        // Elapsed time from startTime to this callback, in milliseconds.
        detectTime = System.currentTimeMillis() - startTime
        reportTime(
            filePath,
            detectType,
            detectTime,
            detectStartMs,
            detectEndMs,
            PRECISE_STEP
        )
        Logger.e(
            TAG_TIME,
            "识别地址=$filePath,识别类型=$detectType,识别耗时=$detectTime,stepMs=$stepMs"
        )
        //清空上次的识别时间记录
        detectTime = 0
    }

    private fun reportTime(
        filePath: String?,
        detectType: DetectType,
        costTime: Long,
        detectStartMs: Int,
        detectEndMs: Int,
        stepMs: Int
    ) {
    }

    // 处理高精识别结果，矫正时间并按 path 分组
    private fun handleDetectResult(
        resultList: String?,
        detectList: List<DetectItemInfo>
    ): MutableList<DetectResultWrapper> {
        // A null or blank result yields an empty list, not placeholder entries.
        if (resultList.isNullOrBlank()) {
            return arrayListOf()
        }

        val groupRes = mutableMapOf<String, MutableList<DetectEvents>>()
        val detectResultModel = GsonUtils.json2Obj(resultList, DetectResultModel::class.java)
        // If parsing yields null, nickName becomes empty and events is null, so the placeholder
        // branch below runs.
        val nickName = detectResultModel?.nickName.orEmpty()
        val eventList = detectResultModel?.events
        if (eventList == null) {
            // With no events, each range gets one empty event spanning its whole range. A later
            // range with the same path overwrites the earlier one.
            detectList.forEach {
                groupRes[it.path] = mutableListOf(DetectEvents(detectTimeList = emptyList(),
                    beginTime = TimeUtils.usToMs(it.startUs),
                    endTime = TimeUtils.usToMs(it.endUs)))
            }
        } else {
            // An event whose beginTime falls in no range is skipped.
            eventList.forEach { detectEvent ->
                val startTime = detectEvent.beginTime
                // 根据事件开始时间找到源 path
                val oriInfo = detectList.find(startTime) ?: return@forEach
                // 调整时间
                val (realStart, realEnd) = adjustTime(
                    detectEvent, oriInfo.startUs, oriInfo.endUs
                )
                // The event object is changed in place, so the instance from the parsed model
                // carries the clamped times.
                detectEvent.beginTime = realStart
                detectEvent.endTime = realEnd

                val path = oriInfo.path
                // The list is created on the first event for a path; putIfAbsent is only called on
                // API 24 and up.
                if (groupRes[path] == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        groupRes.putIfAbsent(path, mutableListOf())
                    } else {
                        groupRes[path] = mutableListOf()
                    }
                }
                groupRes[path]!!.add(detectEvent)
            }
        }

        val res = mutableListOf<DetectResultWrapper>()
        // One wrapper per path, and every wrapper gets the same nickName from the single parsed
        // model.
        for ((path, eventList) in groupRes) {
            res.add(DetectResultWrapper(path, eventList, gameInfo = GameInfo(nickName = nickName)))
        }

        return res
    }

    private fun adjustTime(detectEvent: DetectEvents, oriStart: Long, oriEnd: Long): Pair<Long, Long> {
        val startTime = detectEvent.beginTime
        val endTime = detectEvent.endTime

        val realStart = TimeUtils.usToMs(oriStart)
        // realStart + interval equals the range end in ms, so the end clamp below never exceeds
        // the source range.
        val interval = TimeUtils.usToMs(oriEnd) - realStart

        // Example: range 60,000–120,000 ms, event 70,000–80,000 gives start max(55,000, 60,000) =
        // 60,000 and end min(120,000, 85,000) = 85,000.
        val sStart = max(startTime - TIME_15_000_MS, realStart)
        val sEnd = min(realStart + interval, endTime + TIME_5_000_MS)
        return Pair(sStart, sEnd)
    }

    private fun List<DetectItemInfo>.find(startTime: Long): DetectItemInfo? {
        var res: DetectItemInfo? = null
        this.forEach {
            val start = TimeUtils.usToMs(it.startUs)
            val end = TimeUtils.usToMs(it.endUs)
            // Bounds are inclusive and the loop never breaks, so when ranges overlap the last
            // matching range wins.
            if (start <= startTime && end >= startTime) {
                res = it
            }
        }
        return res
    }

    interface OnDetectCallback {
        fun onProcess(progress: Float)
        /**
         * realResultList is empty unless the detection type was LOLM_CONTENT_PRECISE; detectResult
         * is then the JSON of that list.
         */
        fun onFinish(detectResult: String?, realResultList: List<DetectResultWrapper>)
        fun onError(throwable: Throwable?)
    }
}
