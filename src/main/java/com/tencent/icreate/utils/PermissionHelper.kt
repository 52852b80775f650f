package com.tencent.icreate.utils

import android.Manifest
import android.app.Activity
import com.tencent.icreate.AiCreate
import com.tencent.icreate.api.PermissionCallback

/** The creation SDK's permission requests, made by the host app (AiCreate.appService). */
object PermissionHelper {

    /** Asks for storage; without an activity to ask from, the request is denied. */
    fun requestStoragePermission(activity: Activity?, callback: PermissionCallback) {
        if (activity == null) {
            callback.onDenied()
            return
        }
        AiCreate.appService.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)
    }
}
