/*
 * Holds the state that DownloadVideoActivity fills from intent extras and the highlight response,
 * then reads when it opens the next screen.
 */
package com.tencent.qtl_aicreate.common

import androidx.lifecycle.ViewModel

class DownloadVideoViewModel : ViewModel() {

    // 本地视频路径
    var newFilePath: String? = ""
    var bizId: String? = null
    // 封面
    var imageUrl: String? = null
    var vid: String? = null
    var scene: String = ""
    var highlightData: String? = ""
    var highlightDetail: Boolean = false

    var videoDuration: Long = 0L
}
