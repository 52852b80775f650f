/*
 * Contract for builders whose state becomes the key-value map that VideoDownloadParams stores.
 */
package com.tencent.mlol.downloadcenter.api.params.builder

interface ParamsProvider {
    fun toMap(): Map<String, Any?>
}
