package com.tencent.qtl_aicreate.utils

import android.content.Context
import com.tencent.icreate.base.helper.SDKDirManager
import java.io.File

/** The creation folders of the app: made at init; covers, highlight videos and album copies are its cache. */
object QtDirManager {

    private fun cacheDirs(): List<File> =
        listOf(SDKDirManager.getCoverDir(), SDKDirManager.getWonderfulDir(), SDKDirManager.getAlbumDir()).map { File(it) }

    fun createAppDirs(context: Context) {
        // SDKDirManager makes each folder when it is asked for its path.
        SDKDirManager.templateResDir
        cacheDirs()
    }

    fun getDirCacheSize(): Long = cacheDirs().sumOf { dir -> dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } }

    fun clearCache() {
        cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
