/*
 * One bottom bar entry; only action is read-only, the rest can be reassigned.
 */
package com.tencent.sns.mval.protocol

data class BottomBarItem(
    val action: String?,
    var icon: String?,
    var text: String?,
    var intent: String?
)
