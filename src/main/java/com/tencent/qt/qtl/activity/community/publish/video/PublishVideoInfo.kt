package com.tencent.qt.qtl.activity.community.publish.video

import java.io.Serializable

/**
 * The video of a post being written: the local file and cover, and once uploaded its vid and cloud
 * cover; the template it was made from.
 */
class PublishVideoInfo : Serializable {
    var videoPath: String? = null
    var videoCoverPath: String? = null
    var videoCloudCover: String? = null
    var hasChangedCover: Boolean = false
    var vid: String? = null
    var videoAudit: Int = 0
    var videoDuration: Long = 0
    var templateId: String? = null
    var templateName: String? = null
    var isValMoment: Int = 0
    var videoSize: Pair<Int, Int>? = null
}
