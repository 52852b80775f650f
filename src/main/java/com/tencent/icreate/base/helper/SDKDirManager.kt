package com.tencent.icreate.base.helper

import com.tencent.icreate.base.GlobalContext
import java.io.File

/** Folders of the creation SDK under the app's files (templates, covers, highlight videos, album copies). */
object SDKDirManager {
    private fun dir(name: String): String {
        val base = GlobalContext.application?.filesDir ?: File(System.getProperty("java.io.tmpdir"))
        val dir = File(File(base, "icreate"), name)
        dir.mkdirs()
        return dir.absolutePath
    }

    val templateResDir: String
        get() = dir("template")

    fun getCoverDir(): String = dir("cover")

    fun getWonderfulDir(): String = dir("wonderful")

    fun getAlbumDir(): String = dir("album")
}
