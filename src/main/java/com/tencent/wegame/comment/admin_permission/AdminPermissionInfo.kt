/*
 * Holds permission entries per section; ugc and ugc_ext are non-null, the other three lists
 * nullable.
 */
package com.tencent.wegame.comment.admin_permission

data class AdminPermissionInfo(
    var news_comment: List<PermissionBaseInfo>?, // 资讯评论权限列表
    var ugc: UgcPermissionInfo,
    var ugc_ext: UgcPermissionInfo,
    var user_home: List<UserHomePermissionInfo>?,
    var immersive_video: List<PermissionBaseInfo>?)
