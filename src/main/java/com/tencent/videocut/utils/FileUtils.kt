package com.tencent.videocut.utils

import android.content.Context
import java.io.File

/** File checks and the copy of an asset out to a file. */
object FileUtils {
    fun exist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** Copies asset assetName to destPath; false when the asset can't be read. */
    fun copyAssetFile(context: Context, assetName: String, destPath: String): Boolean {
        return try {
            val dest = File(destPath)
            dest.parentFile?.mkdirs()
            context.assets.open(assetName).use { input -> dest.outputStream().use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }
}
