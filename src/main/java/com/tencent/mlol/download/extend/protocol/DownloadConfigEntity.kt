package com.tencent.mlol.download.extend.protocol

/**
 * 描述：下载配置类
 */
data class DownloadConfigEntity(
    val forbidUrls: List<String>?,
    val forbidApps: List<String>?,
    //商城包名配置
    val mallPkgConfig: MallPkgConfigEntity?,
    val containForbidUrls: List<String>? = null,
    val enableH5DefaultDownload: Boolean? = null,
    val mallPkgConfigs: List<MallPkgConfigEntity>? = null
)
