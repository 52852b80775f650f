/*
 * Serializable video header payload that groups author info, several string fields and a
 * ZoneRelate section.
 */
package com.tencent.video_center.video_detail_header

import java.io.Serializable

data class VideoHeaderBody(
    var authorInfo: AuthorInfo,
    var commentId: String,
    var desc: String,
    var img: String,
    var docId: String,
    var play: String,
    var pubData: String,
    var time: String,
    var title: String,
    var url: String,
    var vid: String,
    var zoneRelate: ZoneRelate
) : Serializable {
    /**
     * Builds a default instance with empty strings and default-constructed AuthorInfo and
     * ZoneRelate, so no field starts out null.
     */
    constructor() : this(
        AuthorInfo(),
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ZoneRelate()
    )
}
