package com.tencent.gametalkai.solution;

import android.content.Context;

/** Stand-in for the recognition engine's KDA reader, seeded with the detection pass's result; see GTImageSolution. */
public class KDASolution extends GTImageSolution {
    public KDASolution(Context context, String detResult) {
    }
}
