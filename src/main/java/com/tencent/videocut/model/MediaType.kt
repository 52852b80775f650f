package com.tencent.videocut.model

/** The kind of media a resource holds. */
enum class MediaType {
    VIDEO,
    IMAGE
}
