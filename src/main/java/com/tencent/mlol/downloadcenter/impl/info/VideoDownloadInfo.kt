package com.tencent.mlol.downloadcenter.impl.info

/**
 * The address a highlight video downloads from, as the vid-url calls and the exchange service give it.
 */
class VideoDownloadInfo {
    var download_url: String? = null
    var expire_ts: Long = 0
}
