package com.tencent.container.app

import android.os.Environment
import java.io.File

/**
 * The app's own folders: on its external storage when there is one, else in its private storage.
 */
object AppDirs {
  private fun dir(type: String?): File {
    val context = AppContext.getContext() ?: return File(System.getProperty("java.io.tmpdir") ?: ".")
    val dir = context.getExternalFilesDir(type) ?: File(context.filesDir, type ?: "")
    dir.mkdirs()
    return dir
  }

  @JvmStatic fun getAppDir(): File = dir(null)

  @JvmStatic fun getPictureDir(): File = dir(Environment.DIRECTORY_PICTURES)

  @JvmStatic fun getExportVideoPath(): String = dir(Environment.DIRECTORY_MOVIES).absolutePath

  @JvmStatic
  fun getCacheDir(): File {
    val context = AppContext.getContext() ?: return dir(null)
    return context.externalCacheDir ?: context.cacheDir
  }

  /** Files that live only until the next clean-up. */
  @JvmStatic
  fun getTempDir(): File {
    val dir = File(getCacheDir(), "temp")
    dir.mkdirs()
    return dir
  }
}
