package com.tencent.mlol.floatingview.api

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The context floating views are built with: the application, as they outlive any one screen.
 */
object FloatingContext {
    @JvmStatic
    fun get(): Context = Utils.getApp()
}
