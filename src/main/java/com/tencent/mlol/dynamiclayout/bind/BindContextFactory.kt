package com.tencent.mlol.dynamiclayout.bind

import android.content.Context
import com.mimero.plaster.core.BindContext

/**
 * A new bind context for a layout shown in this page.
 */
object BindContextFactory {
    @JvmStatic
    fun create(context: Context): BindContext {
        val bindContext = BindContext()
        bindContext.setPageContext(context)
        return bindContext
    }
}
