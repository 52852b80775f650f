package com.tencent.lol.permission

import android.app.Activity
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

    /** The same request, made from a page (utilcode asks through its own transparent activity). */
    @JvmStatic
    fun request(activity: Activity?, group: String, callback: PermissionUtils.SimpleCallback?) {
        request(group, callback)
    }

    @JvmStatic
    fun isGranted(group: String): Boolean = PermissionUtils.isGranted(*PermissionConstants.getPermissions(group))
}
