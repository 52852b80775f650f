package com.tencent.wegame.comment.admin_permission

/**
 * Holds ugc permission data: allowed group ids, topic permissions and comment permissions.
 */
data class UgcPermissionInfo(var ids : List<Int>, var topic : List<PermissionBaseInfo>?, var comment : List<PermissionBaseInfo>)
