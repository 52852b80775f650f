/*
 * Activity card data: icon, title, a time prefix with text and background colors, description text
 * and optional progress.
 */
package com.tencent.qt.module_information.data.entity

data class CybercafeActivity(
    val icon: String?,
    val title: String?,
    val timePrefix: String?,
    val timePrefixColor: String?,
    val timePrefixBgColor: String?,
    val timeDescStr: String?,
    val progress: ActivityProgress?
)
