package com.tencent.mlol.community.api.report

import com.tencent.share.core.WGXShareChannel

/** Reports that the user shared an item through a channel; found through ServiceLocator. */
interface IReportShareActionServices {
    fun report(channel: WGXShareChannel?, type: ShareContentType, contentId: String?)
}
