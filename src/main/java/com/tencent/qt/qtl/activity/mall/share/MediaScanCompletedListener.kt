package com.tencent.qt.qtl.activity.mall.share

import android.media.MediaScannerConnection
import android.net.Uri
import com.tencent.common.log.Logger2

/** Logs where a saved picture or video landed in the gallery. */
class MediaScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Logger2.info("GoodsShareActivity", "scanned $path -> $uri")
    }
}
