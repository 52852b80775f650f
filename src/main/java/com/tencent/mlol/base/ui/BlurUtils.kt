package com.tencent.mlol.base.ui

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils

/** Blurred copies of a picture, for page backgrounds. */
object BlurUtils {
    /**
     * Shrinks the picture by sampling, then stack-blurs it passes times with radius; null when the
     * picture can't be shrunk.
     */
    @JvmStatic
    fun blur(source: Bitmap, radius: Int, sampling: Int, passes: Int): Bitmap? {
        var result: Bitmap? = ImageUtils.compressByScale(source,
                Math.max(source.width / sampling, 1), Math.max(source.height / sampling, 1)) ?: return null
        repeat(passes) { result = ImageUtils.stackBlur(result, radius) }
        return result
    }
}
