package com.tencent.icreate.api

/** Outcome of a permission request the host makes for the creation SDK. */
interface PermissionCallback {
    fun onGranted()

    fun onDenied()
}
