/*
 * Runs detection as chained stages. Each stage decodes the intervals of a DetectManager through a
 * VideoFrameInput and feeds the frames to a GTImageSolution; that solution's result listener then
 * either starts the next stage or reports to the caller's listener. KDA modes first run a
 * whole-video KDADetSolution pass whose result seeds the KDASolution stages. Rough result points
 * are then turned into short intervals for a frame-by-frame precise pass. Every startSolution call
 * replaces currentSolution, videoFrameInput and lastTimeStamp, so stop() acts on the newest stage
 * only.
 */
package com.tencent.gametalkai.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.gametalkai.DetectStatusListener;
import com.tencent.gametalkai.DetectType;
import com.tencent.gametalkai.bean.DetectItem;
import com.tencent.gametalkai.common.GTHelper;
import com.tencent.gametalkai.common.KDAUtils;
import com.tencent.gametalkai.solution.GTImageSolution;
import com.tencent.gametalkai.solution.KDADetSolution;
import com.tencent.gametalkai.solution.KDASolution;
import com.tencent.gametalkai.solution.LolmSolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetectHandler implements IDetectHandler {

    /**
     * Passed as stepMs for the precise KDA passes, always together with isAccurate set to true.
     */
    public static final int DETECT_FRAME_BY_FRAME_STEP = -1;
    public static final String TAG = "DetectHandler";
    /**
     * Length added after each rough point by generateDetectItemList for the precise KDA pass.
     */
    public static final int MS_100 = 100;
    private GTImageSolution currentSolution;
    /**
     * Only stop() clears it; once it is false no further interval is started, so a stopped handler
     * cannot be reused.
     */
    private boolean isRunning = true;
    private VideoFrameInput videoFrameInput;
    /**
     * Reset to Integer.MIN_VALUE by startSolution so the first frame of each stage always passes
     * handleFrame.
     */
    private long lastTimeStamp;
    final DetectStatusListener outStatusListener;

    public DetectHandler(DetectStatusListener statusListener) {
        this.outStatusListener = statusListener;
    }

    @Override
    public GTImageSolution handKDARet(Context context, DetectManager detectManager) {
        KDADetSolution solution = new KDADetSolution(context);
        String inputFilePath = detectManager.getVideoPath();
        int videoDuration = GTHelper.videoDuration(inputFilePath);
        DetectItem item = new DetectItem(0, videoDuration);
        List<DetectItem> list = new ArrayList<>(Collections.singletonList(item));
        DetectManager detectBridge = new DetectManager(inputFilePath, list, 0);
        startSolution(detectBridge, solution, DetectType.ROUND_KDA_DET, false);
        return solution;
    }


    /**
     * 粗检KDA
     */
    @Override
    public void handleRoughKDA(Context context, DetectManager detectManager) {

        GTImageSolution detSolution = handKDARet(context, detectManager);

        // A null, empty or "{}" det result ends the run with onFinish(""). Otherwise a KDASolution
        // seeded with that result runs over the caller's intervals and step, and its result goes
        // straight to onFinish.
        detSolution.setDetectResultListener(detResult -> {
            if (detResult == null || detResult.isEmpty() || detResult.equals("{}")) {
                outStatusListener.onFinish("");
                return;
            }
            KDASolution kdaSolution = new KDASolution(context, detResult);
            startSolution(detectManager, kdaSolution, DetectType.LOLM_KDA_ROUGH, false);
            kdaSolution.setDetectResultListener(outStatusListener::onFinish);
        });
    }

    @Override
    public void handPreciseKDA(Context context, DetectManager bridge) {

        // This mode accepts exactly one caller interval; more are refused before any decoding
        // starts.
        if (bridge.getTaskCount() > 1) {
            outStatusListener.onError(new Throwable("PreciseKDA must be only one interval."));
            return;
        }

        GTImageSolution detSolution = handKDARet(context, bridge);

        detSolution.setDetectResultListener(det_result -> {
            if (det_result == null || det_result.isEmpty() || det_result.equals("{}")) {
                outStatusListener.onFinish("");
                return;
            }
            KDASolution kdaSolution = new KDASolution(context, det_result);
            // The rough pass reuses the caller's intervals and step.
            startSolution(bridge, kdaSolution, DetectType.ROUND_KDA_ROUGH, false);

            kdaSolution.setDetectResultListener(roughResult -> {

                List<Long> roughPoint = KDAUtils.parseKDAResult(roughResult);

                if (roughPoint.isEmpty()) {
                    outStatusListener.onFinish("");
                } else {
                    // Kept separate from the rough solution and seeded with the same det result.
                    KDASolution kdaSolution1 = new KDASolution(context, det_result);
                    int stepMs = bridge.getStepMs();
                    String videoPath = bridge.getVideoPath();
                    // Example: rough point 65432 with step 5 gives the interval [55,165]; see
                    // generateDetectItemList.
                    List<DetectItem> list = generateDetectItemList(roughPoint, stepMs, MS_100);
                    DetectManager detectBridge = new DetectManager(videoPath, list, DETECT_FRAME_BY_FRAME_STEP);

                    startSolution(detectBridge, kdaSolution1, DetectType.ROUND_KDA_PRECISE, true);

                    kdaSolution1.setDetectResultListener(preciseResult -> {
                        // If the precise pass yields no points, the rough result is reported
                        // instead.
                        if (preciseResult == null || KDAUtils.parseKDAResult(preciseResult).isEmpty()) {
                            outStatusListener.onFinish(roughResult);
                        } else {
                            outStatusListener.onFinish(preciseResult);
                        }
                    });
                }
            });
        });

    }

    /**
     * Turns each point into an interval by integer-dividing it by 1000 and applying the bounds in
     * the comment below. A point whose start falls strictly inside an earlier interval sets that
     * interval's end rather than adding a new one. Example with stepMs 5 and middleSpaceMs 100:
     * 65432 gives 65 and [55,165]; then 70100 gives 70 with start 60, which lies inside, so the
     * list becomes [55,170]. A repeated point's start equals the first interval's start instead of
     * lying inside it, so it adds a duplicate interval.
     */
    final List<DetectItem> generateDetectItemList(List<Long> intervals, int stepMs, int middleSpaceMs) {
        List<DetectItem> detectItemList = new ArrayList<>();
        for (Long searchPointMillSec : intervals) {
            int searchPointSecond = (int) (searchPointMillSec / 1000);

            // 区间为 [max(point - stepMs * 2, 0), point + middleSpaceMs]，起点落在已有区间内时合并
            int start = Math.max(searchPointSecond - (stepMs * 2), 0);
            int end = searchPointSecond + middleSpaceMs;
            boolean isMerge = false;
            for (DetectItem item : detectItemList) {
                if (item.startMs < start && item.endMs > start) {
                    item.endMs = end;
                    isMerge = true;
                    break;// 合并
                }
            }
            if (!isMerge) {
                detectItemList.add(new DetectItem(start, end));
            }
        }
        return detectItemList;
    }

    @Override
    public void handLolmPrecise(Context context, DetectManager detectBridge) {

        // One accurate content pass over the caller's intervals and step; its result goes straight
        // to onFinish.
        LolmSolution solution = new LolmSolution(context);
        solution.setDetectResultListener(outStatusListener::onFinish);
        startSolution(detectBridge, solution, DetectType.LOLM_CONTENT_PRECISE, true);
    }

    @Override
    public void handLolmKDAAndPrecise(Context context, DetectManager detectManager) {
        // Same single-interval rule as handPreciseKDA.
        if (detectManager.getTaskCount() > 1) {
            outStatusListener.onError(new Throwable("KDAAndPrecise must be only one interval."));
            return;
        }

        GTImageSolution solution = handKDARet(context, detectManager);
        solution.setDetectResultListener(kdaDetResult -> {
            KDASolution kdaSolution = new KDASolution(context, kdaDetResult);
            startSolution(detectManager, kdaSolution, DetectType.ROUND_KDA_ROUGH, false);

            kdaSolution.setDetectResultListener(kdaRoughResult -> {

                List<Long> kdaPointsList = KDAUtils.parseKDAResult(kdaRoughResult);

                if (kdaPointsList.isEmpty()) {
                    outStatusListener.onFinish("");
                } else {

                    KDASolution kdaSolution1 = new KDASolution(context, kdaDetResult);
                    int stepMs = detectManager.getStepMs();
                    String videoPath = detectManager.getVideoPath();
                    List<DetectItem> list = generateDetectItemList(kdaPointsList, stepMs, MS_100);
                    DetectManager detectBridge = new DetectManager(videoPath, list, DETECT_FRAME_BY_FRAME_STEP);

                    startSolution(detectBridge, kdaSolution1, DetectType.ROUND_KDA_PRECISE, true);

                    kdaSolution1.setDetectResultListener(new GTImageSolution.DetectResultListener() {
                        @Override
                        public void onDetectResult(String kdaPreciseResult) {

                            List<Long> kdaList = KDAUtils.parseKDAResult(kdaPreciseResult);

                            LolmSolution lolmSolution = new LolmSolution(context);
                            // Each precise point becomes a wide content window: 65432 gives 65,
                            // start max(65-4000,0)=0 and end 2065.
                            List<DetectItem> lolmList = generateDetectItemList(kdaList, 2000, 2000);
                            // The content pass uses step 500; VideoFrameDecoder forces accurate
                            // mode for this type even though false is passed.
                            DetectManager task = new DetectManager(videoPath, lolmList, 500);
                            // If the precise result has no points, lolmList is empty and the
                            // manager serves a single [0,0] interval.
                            startSolution(task, lolmSolution, DetectType.LOLM_CONTENT_PRECISE, false);
                            lolmSolution.setDetectResultListener(new GTImageSolution.DetectResultListener() {
                                @Override
                                public void onDetectResult(String detResult) {
                                    outStatusListener.onFinish(detResult);
                                }
                            });
                        }
                    });
                }
            });
        });
    }

    /**
     * Starts one stage: records the solution as current, resets the timestamp guard, and wires a
     * new VideoFrameInput. Every frame goes to the solution. Each finished interval either starts
     * the next interval or, after the last one, calls finishTask on the solution.
     */
    final void startSolution(DetectManager manager,
                       GTImageSolution solution,
                       DetectType type, boolean isAccurate) {

        currentSolution = solution;
        lastTimeStamp = Integer.MIN_VALUE;

        videoFrameInput = new VideoFrameInput();
        videoFrameInput.setNewFrameListener(new VideoFrameInput.OnFrameReceivedListener() {
            @Override
            public void onFrameReceived(Bitmap bitmap, int timeStamp, int interval, float totalProgress) {
                handleFrame(bitmap, timeStamp, solution);
                // The whole-video det pass reports no progress; other stages report the manager's
                // overall fraction.
                if (type != DetectType.ROUND_KDA_DET) {
                    outStatusListener.onDetectProgress(type, manager.calProgress(type, totalProgress));
                }
            }

            @Override
            public void onFinished(int index, String message) {
                // True once the queue is empty, meaning the interval just finished was the last
                // one taken.
                if (manager.isLastTask()) {
                    solution.finishTask(index);
                } else {
                    startNextTask(manager, type, isAccurate);
                }
            }
        });

        // start first task
        startNextTask(manager, type, isAccurate);
    }

    /**
     * After stop() no further interval is decoded.
     */
    private void startNextTask(DetectManager detectManager, DetectType detectType, boolean isAccurate) {
        if (!isRunning) return;
        String videoPath = detectManager.getVideoPath();
        DetectItem value = detectManager.getNextValue();
        int stepMs = detectManager.getStepMs();
        // The step is the same for every interval of a manager.
        videoFrameInput.start(videoPath, value.startMs, value.endMs, stepMs, detectType, isAccurate);
    }

    private void handleFrame(Bitmap bitmap, int timeStampMS, GTImageSolution solution) {
        // Timestamps must rise strictly within a stage: with lastTimeStamp at 1000, a frame at
        // 1000 or 900 is logged and dropped. The guard is not reset between intervals, so an
        // interval that starts before the previous one's last frame loses its earlier frames.
        if (timeStampMS > lastTimeStamp) {
            solution.send(bitmap, timeStampMS);
            lastTimeStamp = timeStampMS;
        } else {
            Log.e(TAG, "skip detect frame last timestamp:" + lastTimeStamp + " textFrameStamp:" + timeStampMS);
        }
    }

    public DetectStatusListener getOutStatusListener() {
        return outStatusListener;
    }

    public void stop() {
        // Cleared first because startNextTask checks it before decoding another interval. Then
        // decoding stops and the newest solution is closed; solutions from earlier stages are not
        // closed here.
        isRunning = false;
        if (videoFrameInput != null) {
            videoFrameInput.stop();
        }

        if (currentSolution != null) {
            currentSolution.close();
        }
    }


}
