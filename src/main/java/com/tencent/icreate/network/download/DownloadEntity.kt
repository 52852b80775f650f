package com.tencent.icreate.network.download

import java.io.File

/** A file to download: its url, and the name and folder it is saved under. */
class DownloadEntity(val resUrl: String?, val fileName: String, val saveDir: String) {
    val savePath: String
        get() = saveDir + File.separator + fileName
}
