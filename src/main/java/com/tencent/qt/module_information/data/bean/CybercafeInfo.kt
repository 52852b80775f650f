/*
 * Immutable holder of cybercafe display data; every field is nullable, and it nests reward-icon
 * and tag lists plus an activity.
 */
package com.tencent.qt.module_information.data.bean

import com.tencent.qt.module_information.data.entity.Tag

data class CybercafeInfo(
    val intent: String?,
    val switch_intent: String?,
    val icon: String?,
    val name: String?,
    val rankIcon: String?,
    val rankDesc: String?,
    val privilegeIcon: String?,
    val rewardIcons: List<String>?,
    val tagList: List<Tag>?,
    val activity: CybercafeActivity?
)
