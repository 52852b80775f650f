package com.tencent.gametalkai.solution;

import android.graphics.Bitmap;

/**
 * Stand-in for the recognition engine's image solution (native models that read game frames).
 * The engine can't run here: frames sent are dropped, and finishing a task reports an empty result.
 */
public class GTImageSolution {
    private DetectResultListener listener;

    public interface DetectResultListener {
        void onDetectResult(String result);
    }

    public void setDetectResultListener(DetectResultListener listener) {
        this.listener = listener;
    }

    public void send(Bitmap bitmap, int timeStampMs) {
    }

    public void finishTask(int index) {
        if (listener != null) {
            listener.onDetectResult("");
        }
    }

    public void close() {
    }
}
