package com.tencent.mlol.community.api.report

import com.tencent.share.core.WGXShareChannel
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator
import java.util.Properties

/**
 * The community's reports. init() registers the share-action reporter that share callers look up
 * (IReportShareActionServices): each share goes out as a "share_action" event with the channel,
 * content_type and content_id.
 */
object CommunityReportHelper {

    @JvmStatic
    fun init() {
        if (ServiceLocator.getService(IReportShareActionServices::class.java) == null) {
            ServiceLocator.register(IReportShareActionServices::class.java, ShareActionReporter())
        }
    }

    private class ShareActionReporter : IReportShareActionServices {
        override fun report(channel: WGXShareChannel?, type: ShareContentType, contentId: String?) {
            val properties = Properties()
            properties["channel"] = channel?.name ?: ""
            properties["content_type"] = type.type
            properties["content_id"] = contentId ?: ""
            MtaHelper.traceEvent("share_action", properties)
        }
    }
}
