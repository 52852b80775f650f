/*
 * Holds a progress entry with optional title and value strings and an integer current.
 */
package com.tencent.qt.module_information.data.bean

data class ActivityProgress(
    val title : String?,
    val value : String?,
    val current : Int
)
