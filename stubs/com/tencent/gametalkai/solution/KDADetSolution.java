package com.tencent.gametalkai.solution;

import android.content.Context;

/** Stand-in for the recognition engine's KDADetSolution (native models); see GTImageSolution. */
public class KDADetSolution extends GTImageSolution {
    public KDADetSolution(Context context) {
    }
}
