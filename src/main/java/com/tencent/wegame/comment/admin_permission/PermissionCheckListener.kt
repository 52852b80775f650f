/*
 * Listener that receives a PermissionChecker, possibly null, once a check completes.
 */
package com.tencent.wegame.comment.admin_permission

/**
 * 管理员许可监听
 */
interface PermissionCheckListener {
    fun onChecked(data: PermissionChecker?)
}
