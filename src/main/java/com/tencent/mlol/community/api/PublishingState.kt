package com.tencent.mlol.community.api

/** Where a post being published stands; None hides the publishing banners. */
enum class PublishingState {
    None, Publishing, Success, Failed, Violation
}
