package com.tencent.qt.qtl.activity.community.publish.video

/** The answer to a video post: its share link, where it came from, and whether to ask an uncertified author to certify (1). */
class PublishVideoResult {
    var share_url: String? = null
    var from_addr: String? = null
    var show_prompt_msg: Int = 0
}
