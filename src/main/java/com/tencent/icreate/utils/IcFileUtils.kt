package com.tencent.icreate.utils

import java.io.File

object IcFileUtils {
    /** The file's length in bytes; 0 when it is missing. */
    fun getFileSize(path: String?): Long = if (path.isNullOrEmpty()) 0L else File(path).length()
}
