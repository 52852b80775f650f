package com.tencent.qt.qtl.activity.community.publish.album

/** One album of the user's personal albums, which a post may be filed into. */
class AlbumInfo {
    var album_id: String? = null
    var album_title: String? = null
}
