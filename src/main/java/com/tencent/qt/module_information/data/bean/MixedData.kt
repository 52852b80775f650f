/*
 * Immutable, all-nullable grouping of one privilege icon, one reward icon and one tag.
 */
package com.tencent.qt.module_information.data.bean

import com.tencent.qt.module_information.data.entity.Tag

data class MixedData(
    val privilegeIcon: String?,
    val rewardIcon: String?,
    val tag: Tag?,
)
