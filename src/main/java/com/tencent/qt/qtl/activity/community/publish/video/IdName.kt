package com.tencent.qt.qtl.activity.community.publish.video

/** An id with its name, as a video post sends its topics, author, category, music and share targets. */
class IdName(val id: String?, val name: String?)
