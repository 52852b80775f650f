/*
 * Pairs the video path of an evaluation animation with its last-frame image resource.
 */
package com.tencent.sns.mval.dialog

data class EvaluateAnimData (
    val videoPath: String,
    val lastFrameImgResource: Int
)
