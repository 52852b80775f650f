/*
 * Holds one user query: a nullable uid, an optional scene and a medal flag that defaults to false.
 */
package com.tencent.profile.user.entity

data class UserQueryParam(
        val uid: String?,
        val scene: String? = null,
        val needMedal: Boolean = false)
