/*
 * Serializable detail response whose empty constructor sets code to -1 and holds an empty
 * VideoHeaderBody.
 */
package com.tencent.video_center.video_detail_header

import java.io.Serializable

data class VideoDetailResult(
    var code: Int,
    var commentId: String,
    var msg: VideoHeaderBody
):Serializable {
    constructor() : this(-1, "", VideoHeaderBody())
}
