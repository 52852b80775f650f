/*
 * Serializable author profile whose no-argument constructor sets every field to an empty string.
 */
package com.tencent.video_center.video_detail_header

import java.io.Serializable

data class AuthorInfo(
    var nick: String,
    var uuid: String,
    var logoUrl: String,
    var authDesc: String
) : Serializable {
    constructor() : this("", "", "", "")
}
