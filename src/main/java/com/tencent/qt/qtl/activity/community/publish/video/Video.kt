package com.tencent.qt.qtl.activity.community.publish.video

/** The uploaded video of a post: its vid, cloud cover, size and duration. */
class Video(val vid: String?, val cover_url: String?, val width: Int, val height: Int, val duration: Long)
