package com.tencent.mlol.community.api.report

/** What a shared item is; share reports send its name as content_type. */
enum class ShareContentType {
    PGC, UGC, Video, Topic;

    val type: String
        get() = name
}
