package com.tencent.qt.module_information.data.entity

/**
 * A tag chip of a cybercafe card: its text and where tapping it leads.
 */
data class Tag(
    val title: String?,
    val intent: String?
)
