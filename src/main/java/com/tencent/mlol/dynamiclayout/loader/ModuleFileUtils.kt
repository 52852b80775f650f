/*
 * Finds dynamic layout XML files either in a versioned cache folder under the app's external files
 * or in the bundled dynamic_files assets folder. Call init before building any path, because
 * getLayoutPath reads cacheDir and a string template writes an unset value as the text null.
 * isLayoutAvailable picks the asset or cache lookup for each item.
 */
package com.tencent.mlol.dynamiclayout.loader

import android.app.Application
import android.text.TextUtils

import com.blankj.utilcode.util.Utils
import com.tencent.common.log.Logger2
import com.tencent.mlol.dynamiclayout.loader.data.LayoutItemInfo

import java.io.File
import java.nio.charset.StandardCharsets

object ModuleFileUtils {

    private var cacheDir: String? = null

    fun init(app: Application, debug: Boolean) {
        // Debug and release builds keep separate layout folders. getExternalFilesDir can return
        // null, for example when shared storage is unavailable, and then cacheDir stays unset.
        val layoutDir = app.getExternalFilesDir(
            if (debug) {
                "plaster/debug/layout"
            } else {
                "plaster/release/layout"
            }
        )
        if (layoutDir != null) {
            if (!layoutDir.exists()) {
                layoutDir.mkdirs()
            }
            cacheDir = layoutDir.absolutePath
        }
    }

    fun getCacheDir(): String? = cacheDir

    /**
     * True only for a non-null item that has both a download URL and a layout name, and whose file
     * exists in assets or at its versioned cache path.
     */
    fun isLayoutAvailable(item: LayoutItemInfo?): Boolean {
        return item?.let {
            !TextUtils.isEmpty(it.downloadUrl)
                    && !TextUtils.isEmpty(it.layout)
                    && if (it.isAssetsFile) hasAssetLayout(it.layout!!)
                else findLayoutFile(it.layout!!, it.version)?.exists() ?: false
        } ?: false
    }

    private fun findLayoutFile(layout: String, version: Long): File? {
        val layoutFile = File(getLayoutPath(layout, version))
        return if (layoutFile.exists()) layoutFile else null
    }

    /**
     * For example, layout home at version 3 gives cacheDir/home/3.xml, so each layout gets a
     * folder with one file per version.
     */
    fun getLayoutPath(layout: String, version: Long): String {
        return "${getCacheDir()}${File.separator}${buildLayoutKey(layout, version)}.xml"
    }

    fun buildLayoutKey(layout: String, version: Long): String {
        return "$layout/$version"
    }

    fun getAssetPath(layout: String): String {
        return "dynamic_files/$layout.xml"
    }

    fun hasAssetLayout(layoutName: String): Boolean {
        return try {
            // Returns false when the folder cannot be listed or when an exception is thrown; the
            // exception is logged first.
            val files = Utils.getApp().resources.assets.list("dynamic_files")
                ?: return false
            val targetFile = "$layoutName.xml"
            files.any { TextUtils.equals(it, targetFile) }
        } catch (e: Exception) {
            Logger2.error(e)
            false
        }
    }

    /**
     * Returns the asset as UTF-8 text; any error is logged as a warning and gives an empty string.
     */
    fun readAssetText(fileName: String): String {
        return try {
            val inputStream = Utils.getApp().resources.assets.open(fileName)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            String(buffer, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Logger2.warn("ModuleFileUtils", "readFromAssets$fileName", e)
            ""
        }
    }
}
