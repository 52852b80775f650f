/*
 * Pairs a download type with extra key-value data that a ParamsProvider can supply.
 */
package com.tencent.mlol.downloadcenter.api.params

import com.tencent.mlol.downloadcenter.api.params.builder.ParamsProvider

data class VideoDownloadParams(
        val downloadType: Int,
        val map: Map<String, Any?>?
) {
    /**
     * A null builder gives a null map rather than an empty one.
     */
    constructor(downloadType: Int, builder: ParamsProvider?) : this(downloadType, builder?.toMap())
}
