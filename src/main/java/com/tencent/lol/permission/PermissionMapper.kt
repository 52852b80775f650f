package com.tencent.lol.permission

import com.blankj.utilcode.constant.PermissionConstants

/** Finds the permission group ("CAMERA", "STORAGE" ...) that an Android permission belongs to. */
class PermissionMapper private constructor() {

    /** The group of the permission, or null when it belongs to none. */
    fun getPermissionName(permission: String): String? =
        GROUPS.firstOrNull { PermissionConstants.getPermissions(it).contains(permission) }

    companion object {
        @JvmStatic
        val instance = PermissionMapper()

        private val GROUPS = arrayOf(
            PermissionConstants.CALENDAR, PermissionConstants.CAMERA, PermissionConstants.CONTACTS,
            PermissionConstants.LOCATION, PermissionConstants.MICROPHONE, PermissionConstants.PHONE,
            PermissionConstants.SENSORS, PermissionConstants.SMS, PermissionConstants.STORAGE
        )
    }
}
