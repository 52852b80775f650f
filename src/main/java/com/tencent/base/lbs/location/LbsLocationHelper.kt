package com.tencent.base.lbs.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.tencent.lol.permission.PermissionHelper

/**
 * The device's last known location, and whether the user has refreshed the city of the local
 * feeds (set once the refresh dialog is answered).
 */
object LbsLocationHelper {
    @Volatile
    private var locationRefreshed = false

    /** The newest last-known fix of the enabled providers; null without one (or, when checked, without the permission). */
    @JvmStatic
    fun getLastLocation(context: Context, checkPermission: Boolean): Location? {
        if (checkPermission && !PermissionHelper.isGranted("LOCATION")) {
            return null
        }
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    @JvmStatic
    fun setLocationRefreshed(refreshed: Boolean) {
        locationRefreshed = refreshed
    }
}
