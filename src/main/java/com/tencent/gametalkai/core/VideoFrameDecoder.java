/*
 * Bridges to native frame extraction. generateVideoFrame stores the listener and passes this
 * decoder to the native fetchFrame. onGenerateFrame and onFrameFinish forward frames and each
 * interval's end to that listener. threadCount starts at 8 and is only ever set to 8 again.
 */
package com.tencent.gametalkai.core;

import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.gametalkai.DetectType;

public class VideoFrameDecoder {
    private static final String TAG = "VideoFrameDecoder";
    private final String videoFileName;
    private VideoFrameInput.OnFrameReceivedListener frameReceivedListener;
    private int threadCount = 8;

    public VideoFrameDecoder(String videoFileName) {
        this.videoFileName = videoFileName;
    }


    /**
     * @param intervalStart          开始
     * @param intervalEnd            结束
     * @param step                   步长
     * @param type                   任务类型
     * @param isAccurate             是否精准检索
     * @param listener               回调
     */
    public void generateVideoFrame(int intervalStart,
                                   int intervalEnd,
                                   int step,
                                   DetectType type,
                                   boolean isAccurate,
                                   VideoFrameInput.OnFrameReceivedListener listener) {
        this.frameReceivedListener = listener;
        // The content type always runs accurately, whatever the caller passed.
        if (type == DetectType.LOLM_CONTENT_PRECISE) {
            isAccurate = true;
            threadCount = 8;
        }
        // The returned code is only logged; nothing from it reaches the listener.
        int task = fetchFrame(this, intervalStart, intervalEnd, step, videoFileName, threadCount, isAccurate);
        Log.e(TAG, "fetchFrame task result:" + task + " type:" + type.name());
    }

    public void stopTask() {
        stopNativeTask();
    }

    /**
     * 调用native层定义的方法。
     */
    public native static void stopNativeTask();

    public native static int fetchFrame(VideoFrameDecoder decoder,
                                        int startMS,
                                        int endMS,
                                        int stepMS,
                                        String videoFileName,
                                        int threadCount,
                                        boolean isAccurate);


    /**
     * Frames are ignored until generateVideoFrame has set a listener.
     */
    public void onGenerateFrame(Bitmap bitmap, int timeStampMS, int index, float totalProgress) {
        if (frameReceivedListener != null) {
            frameReceivedListener.onFrameReceived(bitmap, timeStampMS, index, totalProgress);
        }
    }

    /**
     * Unlike onGenerateFrame, this does not check for a listener, so generateVideoFrame must have
     * run first.
     */
    public void onFrameFinish(int index, String message) {
        frameReceivedListener.onFinished(index, message);
    }

}
