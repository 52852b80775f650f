package com.tencent.mlol.dynamiclayout

import android.app.Application
import com.mimero.plaster.core.ContextHolder
import com.mimero.plaster.core.LayoutEngine
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import com.tencent.mlol.dynamiclayout.loader.ModuleFileUtils
import okhttp3.OkHttpClient

/**
 * Joins the layout engine to the app: its context, where layout files are kept and read from, the
 * http client layouts download with, and the app's own cell classes.
 */
object DynamicLayoutManager {
    fun setup(app: Application, httpClient: OkHttpClient?, cellClasses: List<Class<*>>) {
        ContextHolder.init(app)
        ModuleFileUtils.init(app, AppConfig2.isDebug())
        LayoutLoader.httpClient = httpClient
        LayoutEngine.getInstance().registerCells(cellClasses)
        LayoutEngine.getInstance().setLayoutReader { LayoutLoader.readLayout(it) }
    }
}
