/*
 * Holds a video path and the resource id of its last-frame image, with equality and hashing over
 * both fields.
 */
package com.tencent.sns.mval

data class EvaluateAnimData(val videoPath: String, val lastFrameImgResource: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvaluateAnimData) return false
        return videoPath == other.videoPath &&
                lastFrameImgResource == other.lastFrameImgResource
    }

    override fun hashCode(): Int {
        var result = videoPath.hashCode()
        // Combines the fields as 31 × path hash + id; for example, a path hash of 2 and id 5 give
        // 67.
        result = 31 * result + lastFrameImgResource
        return result
    }
}
