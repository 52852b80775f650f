package com.tencent.qt.qtl.activity.community.publish.bean

import java.io.Serializable

/**
 *外挂链接
 */
data class OuterLinkInfo(
    val title: String?,
    val qtUri: String?,
    val h5Uri: String?,
    val coverInfo: OuterLinkCoverInfo?
) : Serializable
