package com.tencent.qt.qtl.activity.community.publish.bean

import java.io.Serializable

/** The local video picked for a post. */
class MediaItem(val path: String?) : Serializable
