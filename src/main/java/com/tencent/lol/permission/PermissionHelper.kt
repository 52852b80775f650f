package com.tencent.lol.permission

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils

/**
 * Runtime permission requests by permission group ("STORAGE", "LOCATION", "CAMERA"), through utilcode's
 * PermissionUtils.
 */
object PermissionHelper {
    @JvmStatic
    fun request(group: String, callback: PermissionUtils.SimpleCallback?) {
        PermissionUtils.permission(group).callback(callback).request()
    }

    @JvmStatic
    fun isGranted(group: String): Boolean = PermissionUtils.isGranted(*PermissionConstants.getPermissions(group))
}
