/*
 * Holds a role's session, scenes, role id, friend and ban details, all nullable, and Serializable
 * allows Java serialization.
 */
package com.tencent.sns.mval.protocol

import java.io.Serializable

data class RoleInfoBean(
    val session_id: String?,
    val my_scene: String?,
    val friend_scene: String?,
    val my_roleid: String?,
    val is_friend: String?,
    val is_ban: Int?,
    val ban_text: String?
) : Serializable
