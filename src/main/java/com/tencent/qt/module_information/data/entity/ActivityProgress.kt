/*
 * Progress entry for an activity: nullable title and value text, plus an integer current.
 */
package com.tencent.qt.module_information.data.entity

data class ActivityProgress(
    val title: String?,
    val value: String?,
    val current: Int
)
