/*
 * One permission entry that may nest child entries of the same type, forming a tree.
 */
package com.tencent.wegame.comment.admin_permission

data class PermissionBaseInfo(
    var title: String, // 名称
    var op: String?,
    var action: String?,
    val pre_action: String?,
    val children: List<PermissionBaseInfo>?,
    val report: ReportData?)
