package com.tencent.zone.main.guide.`val`

import android.content.Context
import android.content.Intent

/**
 * The guide after login is shown by the main screen itself (its "is_show_guide" extra runs
 * UserGuideTask), so no guide page has to come before it.
 */
object MainGuideHelper {

    fun needShowGuide(): Boolean = false

    fun startWithGuide(context: Context, intent: Intent, jumpCallback: Runnable?) {
        context.startActivity(intent)
        jumpCallback?.run()
    }
}
