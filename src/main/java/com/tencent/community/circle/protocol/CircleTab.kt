/*
 * Immutable value holding a tab's title, key, optional scheme URL and web URL.
 */
package com.tencent.community.circle.protocol

data class CircleTab(
        val title: String,
        val key: String,
        val schemeUrl: String?,
        val webUrl: String
)
