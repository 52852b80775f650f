/*
 * Contract for detection callbacks: errors, per-stage progress fraction, and the final result
 * string.
 */
package com.tencent.gametalkai;

public interface DetectStatusListener {


    /**
     * 错误回调
     */
    void onError(Throwable e);

    /**
     * 进度回调
     * @param progress 进度百分比 0-1
     */
    void onDetectProgress(DetectType detectType ,float progress);

    void onFinish(String result);
}
