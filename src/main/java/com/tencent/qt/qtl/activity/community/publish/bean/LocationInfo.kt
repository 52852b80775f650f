package com.tencent.qt.qtl.activity.community.publish.bean

import java.io.Serializable

/** The place (POI) attached to a post, as the location picker answers it. */
class LocationInfo : Serializable {
    var title: String? = null
}
