/*
 * Converts whole-number dp to pixels through SizeUtils, and tells whether the context's current
 * configuration is landscape.
 */
package com.template.template_visual

import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.SizeUtils

/** Sizes of the template track views. */
object TemplateDisplay {
    fun dp2px(dp: Long): Int = SizeUtils.dp2px(dp.toFloat())

    fun isHorizontal(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
