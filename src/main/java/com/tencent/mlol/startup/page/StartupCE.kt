package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.community.api.report.CommunityReportHelper
import com.tencent.mlol.core.StartupTask
import com.tencent.share.core.ShareManager
import com.tencent.share.core.ShareUtils

/**
 * Configures the share channels (ShareUtils) and registers the share-action reporter the share
 * sheets look up (the main screen registers it too, but a page the system restores comes up without it).
 */
class StartupCE : StartupTask() {
    override fun start(context: Context): String {
        // The channels' app ids and secrets are the code's hidden strings.
        ShareUtils.setFileProviderAuthority(context.packageName + ".download.provider")
        ShareUtils.configWeixin("", "")
        ShareUtils.configQq("")
        ShareUtils.configXhs("", "")
        ShareUtils.configWeibo("", "")
        ShareUtils.registerValChannels()
        ShareManager.registerZmChannels()
        CommunityReportHelper.init()
        // Read by the main screen, which registers the Weibo app, and by the web share API.
        ShareUtils.initialized = true
        return StartupCE::class.java.name
    }
}
