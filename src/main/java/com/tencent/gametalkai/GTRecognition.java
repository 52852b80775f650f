/*
 * Public entry point for recognizing a video file. Each startDetect overload wraps its interval or
 * intervals in a list, creates a new DetectHandler bound to the listener, and checks that the file
 * exists. It then hands a DetectManager to the executor, where startDetectInternal picks the
 * handler pipeline by DetectType. The four native libraries load when the class is first
 * initialized. Only the latest handler is kept, so stopTask reaches only the most recent
 * detection.
 */
package com.tencent.gametalkai;

import android.content.Context;

import com.tencent.gametalkai.bean.DetectItem;
import com.tencent.gametalkai.common.ThreadHandlerExecutor;
import com.tencent.gametalkai.core.DetectHandler;
import com.tencent.gametalkai.core.DetectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GTRecognition {

    private DetectHandler detectHandler;
    /**
     * Shared by every startDetect call on this instance; the pipeline dispatch is passed to it
     * rather than run inline.
     */
    private final ThreadHandlerExecutor executor = new ThreadHandlerExecutor("GTRecognitionThread", 0);

    /**
     * 单任务
     *
     * @param videoPath  视频路径
     * @param startMs    开始位置
     * @param endMs      结束位置
     * @param stepFrames 跳帧间隔
     * @param detectType 识别类型
     */
    public void startDetect(Context context, String videoPath, int startMs, int endMs, int stepFrames, DetectType detectType, DetectStatusListener statusListener) {
        // The whole range becomes a single interval, so modes that demand exactly one interval
        // accept it.
        DetectItem interval = new DetectItem(startMs, endMs);
        startDetect(context, videoPath, new ArrayList<>(Collections.singletonList(interval)), stepFrames, detectType, statusListener);
    }

    /**
     * 单任务
     *
     * @param videoPath  视频路径
     * @param item       识别时间区间项
     * @param stepFrames 跳帧间隔
     * @param detectType 识别类型
     */
    public void startDetect(Context context, String videoPath, DetectItem item, int stepFrames, DetectType detectType, DetectStatusListener statusListener) {
        startDetect(context, videoPath, new ArrayList<>(Collections.singletonList(item)), stepFrames, detectType, statusListener);
    }

    /**
     * 多任务
     *
     * @param videoPath  视频路径
     * @param list       识别时间区间项 列表
     * @param stepFrames 跳帧间隔
     * @param detectType 识别类型
     */
    public void startDetect(Context context, String videoPath, List<DetectItem> list, int stepFrames, DetectType detectType, DetectStatusListener statusListener) {

        // Created before the file check so the missing-file error can reach the caller's listener;
        // it also replaces any earlier handler, which stopTask can then no longer reach.
        detectHandler = new DetectHandler(statusListener);
        if (!prepareTaskCheck(videoPath)) {
            return;
        }

        // stepFrames is kept as the manager's stepMs and later given to the decoder as its step.
        DetectManager bridge = new DetectManager(videoPath, list, stepFrames);
        executor.execute(() -> startDetectInternal(context, bridge, detectHandler, detectType));
    }

    private void startDetectInternal(Context context, DetectManager detectManager, DetectHandler detectHandler, DetectType detectType) {

        // ROUND_KDA_ROUGH and ROUND_KDA_PRECISE fall to the error branch; they appear only as
        // stages inside DetectHandler.
        if (detectType == DetectType.ROUND_KDA_DET) {
            detectHandler.handKDARet(context, detectManager);
        } else if (detectType == DetectType.LOLM_KDA_ROUGH) {
            detectHandler.handleRoughKDA(context, detectManager);
        } else if (detectType == DetectType.LOLM_KDA_PRECISE) {
            detectHandler.handPreciseKDA(context, detectManager);
        } else if (detectType == DetectType.LOLM_CONTENT_PRECISE) {
            detectHandler.handLolmPrecise(context, detectManager);
        } else if (detectType == DetectType.LOLM_KDA_AND_PRECISE) {
            detectHandler.handLolmKDAAndPrecise(context, detectManager);
        } else {
            detectHandler.getOutStatusListener().onError(new Throwable("Unknown detect type."));
        }
    }

    private boolean prepareTaskCheck(String videoPath) {
        File file = new File(videoPath);
        // On a missing file the error is reported and nothing is queued.
        if (!file.exists()) {
            detectHandler.getOutStatusListener().onError(new Throwable("File:" + videoPath + " not exit!"));
            return false;
        }
        return true;
    }

    public void stopTask() {
        // Null until the first startDetect.
        if (detectHandler != null) {
            detectHandler.stop();
        }
    }

    static {
        // Loaded in this order at class initialization; a missing library throws
        // UnsatisfiedLinkError.
        System.loadLibrary("mediapipe_jni");
        System.loadLibrary("opencv_java4");
        System.loadLibrary("TNN");
        System.loadLibrary("gametalk_recognition");
    }
}
