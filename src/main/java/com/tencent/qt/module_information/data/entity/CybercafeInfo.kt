/*
 * Cybercafe details: two intent strings, icons, name, reward icon list, tags and an optional
 * activity, all nullable.
 */
package com.tencent.qt.module_information.data.entity

data class CybercafeInfo(
    val intent: String?,
    val switch_intent: String?,
    val icon: String?,
    val name: String?,
    val privilegeIcon: String?,
    val rewardIcons: List<String>?,
    val tagList: List<Tag>?,
    val activity: CybercafeActivity?
)
