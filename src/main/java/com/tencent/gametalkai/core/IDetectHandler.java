/*
 * Package-private contract for the pipelines GTRecognition dispatches to; handKDARet returns its
 * solution so the other KDA pipelines can chain from it.
 */
package com.tencent.gametalkai.core;

import android.content.Context;

import com.tencent.gametalkai.solution.GTImageSolution;

interface IDetectHandler {

    GTImageSolution handKDARet(Context context, DetectManager detectManager);

    void handleRoughKDA(Context context, DetectManager detectManager);

    void handPreciseKDA(Context context, DetectManager detectManager);

    void handLolmPrecise(Context context, DetectManager detectManager);

    void handLolmKDAAndPrecise(Context context, DetectManager detectManager);

}
