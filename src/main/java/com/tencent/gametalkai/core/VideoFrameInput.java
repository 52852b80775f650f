package com.tencent.gametalkai.core;

import android.graphics.Bitmap;

import com.tencent.gametalkai.DetectType;

/**
 * Feeds the frames of one range of a video to a listener: a VideoFrameDecoder decodes them and
 * reports each frame and the end of the range.
 */
public class VideoFrameInput {
    private OnFrameReceivedListener listener;
    private VideoFrameDecoder decoder;

    public interface OnFrameReceivedListener {
        void onFrameReceived(Bitmap bitmap, int timeStamp, int interval, float totalProgress);

        void onFinished(int index, String message);
    }

    public void setNewFrameListener(OnFrameReceivedListener listener) {
        this.listener = listener;
    }

    public void start(String videoPath, int startMs, int endMs, int stepMs, DetectType type, boolean isAccurate) {
        decoder = new VideoFrameDecoder(videoPath);
        decoder.generateVideoFrame(startMs, endMs, stepMs, type, isAccurate, listener);
    }

    public void stop() {
        if (decoder != null) {
            decoder.stopTask();
        }
    }
}
