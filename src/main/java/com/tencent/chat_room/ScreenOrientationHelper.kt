/*
 * Reads the orientation from the context's current configuration; portrait or undefined
 * orientation counts as not landscape.
 */
package com.tencent.chat_room

import android.content.Context
import android.content.res.Configuration

/** Whether a screen is turned landscape. */
object ScreenOrientationHelper {
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
