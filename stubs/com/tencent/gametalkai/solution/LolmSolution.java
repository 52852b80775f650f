package com.tencent.gametalkai.solution;

import android.content.Context;

/** Stand-in for the recognition engine's LolmSolution (native models); see GTImageSolution. */
public class LolmSolution extends GTImageSolution {
    public LolmSolution(Context context) {
    }
}
