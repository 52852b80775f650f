package com.tencent.container.report

import android.content.Context
import com.tencent.container.app.AppContext
import java.util.Properties

/**
 * The common user properties of a report (uuid, platform id, time), added to the properties of an event.
 */
object PropertiesReporter {

    @JvmStatic
    fun fillCommonProperties(context: Context?, properties: Properties) {
        val uuid = AppContext.getUuid()
        properties["uuid"] = "" + uuid
        properties["platid"] = uuid + "android"
        properties["ftime"] = "" + System.currentTimeMillis()
    }

    /** The reporter's properties for an event: the common ones. */
    @JvmStatic
    fun report(context: Context?, properties: Properties) {
        fillCommonProperties(context, properties)
    }
}
